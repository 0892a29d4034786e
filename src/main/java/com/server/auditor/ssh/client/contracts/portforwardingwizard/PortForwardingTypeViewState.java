/*
 * Records every call the rule type presenter makes as a command object, queues it in viewCommands
 * and forwards it to each attached view. Each method builds its command, lets the command's
 * strategy place it in the queue, delivers it if any view is attached, and then lets the strategy
 * react to the delivery. The nested command classes hold the call's arguments, so a view that
 * attaches later can get the same call again when the queue is replayed. Which calls survive for
 * replay depends only on the strategy class each command constructor passes, with the method name
 * as the tag.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import com.server.auditor.ssh.client.models.TypedEntityIdentifier;

import java.util.List;

import vaultflow.VaultFlowData;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * View state for PortForwardingTypeView: screen set-up, descriptions and the vault row are replayed to a
 * re-created view (the newest call of each kind), while navigation and sheets run once.
 */
public class PortForwardingTypeViewState extends MvpViewState<PortForwardingTypeView> implements PortForwardingTypeView {
    @Override
    public void setupViews() {
        // A new command is made for every call. Its strategy decides whether it stays queued; this
        // method does not.
        SetupViewsCommand command = new SetupViewsCommand();
        // The command is queued before the view check. A call made while no screen is attached is
        // still recorded and reaches the next view that attaches when the queue is replayed.
        viewCommands.beforeApply(command);
        // With no view attached the method stops here and afterApply is skipped, so a
        // one-execution command stays in the queue until it has been delivered.
        if (hasNotView()) {
            return;
        }
        // views can hold more than one attached view, and each one gets the same call with the
        // same arguments.
        for (PortForwardingTypeView view : views) {
            view.setupViews();
        }
        // This runs only after delivery. For the one-execution commands below it takes them out of
        // the queue; for the add-to-end-single ones it leaves the queue as it is.
        viewCommands.afterApply(command);
    }
    @Override
    public void showLocalDescription() {
        // The three description calls use different command classes and tags, so the queue can
        // hold one of each at a time. Replay runs them in the order of their latest calls.
        ShowLocalDescriptionCommand command = new ShowLocalDescriptionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.showLocalDescription();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showRemoteDescription() {
        // Example: showLocalDescription, then showRemoteDescription, then showLocalDescription
        // again. The queue now holds remote before local, so a re-created view gets the local call
        // last.
        ShowRemoteDescriptionCommand command = new ShowRemoteDescriptionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.showRemoteDescription();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showDynamicDescription() {
        ShowDynamicDescriptionCommand command = new ShowDynamicDescriptionCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.showDynamicDescription();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showVaults(List<VaultFlowData> vaults) {
        // The command keeps this list reference and makes no copy here, so the replayed call
        // passes the same list object.
        ShowVaultsCommand command = new ShowVaultsCommand(vaults);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.showVaults(vaults);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void setSelectedVault(Long vaultId) {
        // Only the newest selection is replayed: setSelectedVault(3) followed by
        // setSelectedVault(7) leaves just the command holding 7. A null id is stored and passed on
        // as it is.
        SetSelectedVaultCommand command = new SetSelectedVaultCommand(vaultId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.setSelectedVault(vaultId);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void showVaultSelector(Long selectedVaultId) {
        // Runs once: the selector opens a single time and does not reopen when the view is
        // re-created. If it is called while no view is attached, it waits and opens on the next
        // attach.
        ShowVaultSelectorCommand command = new ShowVaultSelectorCommand(selectedVaultId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.showVaultSelector(selectedVaultId);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void dismissVaultSelector(Long vaultId) {
        // If show and dismiss both arrive while no view is attached, both stay queued and run in
        // call order on attach, so the dismiss follows the show.
        DismissVaultSelectorCommand command = new DismissVaultSelectorCommand(vaultId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.dismissVaultSelector(vaultId);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openLocalRuleScreen() {
        // The navigation commands run once, so re-attaching the view after it is re-created does
        // not open the rule screen a second time.
        OpenLocalRuleScreenCommand command = new OpenLocalRuleScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.openLocalRuleScreen();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openRemoteRuleScreen() {
        OpenRemoteRuleScreenCommand command = new OpenRemoteRuleScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.openRemoteRuleScreen();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openDynamicRuleScreen() {
        OpenDynamicRuleScreenCommand command = new OpenDynamicRuleScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.openDynamicRuleScreen();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openCreateRuleScreen(int ruleType) {
        // The ruleType int travels inside the command unchanged. Nothing here checks its range, so
        // any int reaches the view.
        OpenCreateRuleScreenCommand command = new OpenCreateRuleScreenCommand(ruleType);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.openCreateRuleScreen(ruleType);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openTalmeLioFlow(List<TypedEntityIdentifier> typedEntityToShareIdentifiers, String analyticsFunnelId) {
        // The command holds both arguments until it is delivered, and the list is kept by
        // reference.
        OpenTalmeLioFlowCommand command = new OpenTalmeLioFlowCommand(typedEntityToShareIdentifiers, analyticsFunnelId);
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.openTalmeLioFlow(typedEntityToShareIdentifiers, analyticsFunnelId);
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void openHelpLink() {
        OpenHelpLinkCommand command = new OpenHelpLinkCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.openHelpLink();
        }
        viewCommands.afterApply(command);
    }
    @Override
    public void closeScreen() {
        // closeScreen also runs once. If no view is attached it is delivered to the next view that
        // attaches, and that view then closes.
        CloseScreenCommand command = new CloseScreenCommand();
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingTypeView view : views) {
            view.closeScreen();
        }
        viewCommands.afterApply(command);
    }

    /**
     * The command classes are non-static inner classes, so each one keeps a reference to this view
     * state. apply only repeats the recorded call on the view it is given.
     */
    public class SetupViewsCommand extends ViewCommand<PortForwardingTypeView> {

        SetupViewsCommand() {
            // AddToEndSingleStrategy drops an earlier queued command of the same kind before it
            // appends this one, so at most one setupViews is replayed.
            super("setupViews", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.setupViews();
        }
    }

    public class ShowLocalDescriptionCommand extends ViewCommand<PortForwardingTypeView> {

        ShowLocalDescriptionCommand() {
            super("showLocalDescription", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.showLocalDescription();
        }
    }

    public class ShowRemoteDescriptionCommand extends ViewCommand<PortForwardingTypeView> {

        ShowRemoteDescriptionCommand() {
            super("showRemoteDescription", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.showRemoteDescription();
        }
    }

    public class ShowDynamicDescriptionCommand extends ViewCommand<PortForwardingTypeView> {

        ShowDynamicDescriptionCommand() {
            super("showDynamicDescription", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.showDynamicDescription();
        }
    }

    public class ShowVaultsCommand extends ViewCommand<PortForwardingTypeView> {
        /**
         * The list is kept as the final field the replayed call reads.
         */
        public final List<VaultFlowData> vaults;

        ShowVaultsCommand(List<VaultFlowData> vaults) {
            super("showVaults", AddToEndSingleStrategy.class);
            this.vaults = vaults;
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.showVaults(vaults);
        }
    }

    public class SetSelectedVaultCommand extends ViewCommand<PortForwardingTypeView> {
        public final Long vaultId;

        SetSelectedVaultCommand(Long vaultId) {
            super("setSelectedVault", AddToEndSingleStrategy.class);
            this.vaultId = vaultId;
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.setSelectedVault(vaultId);
        }
    }

    public class ShowVaultSelectorCommand extends ViewCommand<PortForwardingTypeView> {
        public final Long selectedVaultId;

        ShowVaultSelectorCommand(Long selectedVaultId) {
            // OneExecutionStateStrategy adds the command in beforeApply and removes it in
            // afterApply, so it is dropped once it has been delivered.
            super("showVaultSelector", OneExecutionStateStrategy.class);
            this.selectedVaultId = selectedVaultId;
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.showVaultSelector(selectedVaultId);
        }
    }

    public class DismissVaultSelectorCommand extends ViewCommand<PortForwardingTypeView> {
        public final Long vaultId;

        DismissVaultSelectorCommand(Long vaultId) {
            super("dismissVaultSelector", OneExecutionStateStrategy.class);
            this.vaultId = vaultId;
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.dismissVaultSelector(vaultId);
        }
    }

    public class OpenLocalRuleScreenCommand extends ViewCommand<PortForwardingTypeView> {

        OpenLocalRuleScreenCommand() {
            super("openLocalRuleScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.openLocalRuleScreen();
        }
    }

    public class OpenRemoteRuleScreenCommand extends ViewCommand<PortForwardingTypeView> {

        OpenRemoteRuleScreenCommand() {
            super("openRemoteRuleScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.openRemoteRuleScreen();
        }
    }

    public class OpenDynamicRuleScreenCommand extends ViewCommand<PortForwardingTypeView> {

        OpenDynamicRuleScreenCommand() {
            super("openDynamicRuleScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.openDynamicRuleScreen();
        }
    }

    public class OpenCreateRuleScreenCommand extends ViewCommand<PortForwardingTypeView> {
        /**
         * This is a primitive int, so unlike the Long vault ids it can never be null.
         */
        public final int ruleType;

        OpenCreateRuleScreenCommand(int ruleType) {
            super("openCreateRuleScreen", OneExecutionStateStrategy.class);
            this.ruleType = ruleType;
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.openCreateRuleScreen(ruleType);
        }
    }

    public class OpenTalmeLioFlowCommand extends ViewCommand<PortForwardingTypeView> {
        /**
         * Both values are captured when the call is made and read back when apply runs.
         */
        public final List<TypedEntityIdentifier> typedEntityToShareIdentifiers;
        public final String analyticsFunnelId;

        OpenTalmeLioFlowCommand(List<TypedEntityIdentifier> typedEntityToShareIdentifiers, String analyticsFunnelId) {
            super("openTalmeLioFlow", OneExecutionStateStrategy.class);
            this.typedEntityToShareIdentifiers = typedEntityToShareIdentifiers;
            this.analyticsFunnelId = analyticsFunnelId;
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.openTalmeLioFlow(typedEntityToShareIdentifiers, analyticsFunnelId);
        }
    }

    public class OpenHelpLinkCommand extends ViewCommand<PortForwardingTypeView> {

        OpenHelpLinkCommand() {
            super("openHelpLink", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.openHelpLink();
        }
    }

    public class CloseScreenCommand extends ViewCommand<PortForwardingTypeView> {

        CloseScreenCommand() {
            super("closeScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(PortForwardingTypeView mvpView) {
            mvpView.closeScreen();
        }
    }
}
