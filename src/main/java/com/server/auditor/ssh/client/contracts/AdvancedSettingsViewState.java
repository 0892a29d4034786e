/*
 * Sits between a presenter and the AdvancedSettingsView instances attached to it, so that calls
 * made while no view is attached are kept and replayed later through Moxy's MvpViewState. Each
 * interface method wraps its arguments in a command object and lets the command queue apply that
 * command's strategy. It then forwards the call to every attached view and lets the queue finish
 * with the command. initView stays in the queue and is replayed on each reattach. Every other
 * command here uses the one-execution strategy and is dropped once a view has run it.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class AdvancedSettingsViewState extends MvpViewState<AdvancedSettingsView> implements AdvancedSettingsView {

    /**
     * Uses AddToEndSingleStrategy, so the queue holds at most one command of this class. A second
     * initView call removes the earlier entry and appends itself, and that single entry is
     * replayed each time a view attaches.
     */
    public class InitViewCommand extends ViewCommand<AdvancedSettingsView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.initView();
        }
    }

    /**
     * With the one-execution strategy the command waits in the queue only until a view has run it
     * once. A back navigation requested while no view is attached therefore happens after the view
     * attaches, but not again on later reattaches.
     */
    public class NavigateBackCommand extends ViewCommand<AdvancedSettingsView> {

        NavigateBackCommand() {
            super("navigateBack", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.navigateBack();
        }
    }

    public class SendCheckedNeededToolsInfoCommand extends ViewCommand<AdvancedSettingsView> {
        /**
         * Holds the reference that was passed in, so a replay after reattach hands the views this
         * same object.
         */
        public final IntroductoryOfferSurvey.NeededTools tools;

        SendCheckedNeededToolsInfoCommand(IntroductoryOfferSurvey.NeededTools tools) {
            super("sendCheckedNeededToolsInfo", OneExecutionStateStrategy.class);
            this.tools = tools;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.sendCheckedNeededToolsInfo(tools);
        }
    }

    /**
     * Button-state commands are one-execution, so several can wait in the queue together. For
     * example, calls with true and then false made while detached replay in that order on attach,
     * and the button ends up disabled.
     */
    public class UpdateSshCertificatesButtonStateCommand extends ViewCommand<AdvancedSettingsView> {
        /**
         * The flag as it was at call time. A replay passes exactly this value.
         */
        public final boolean enabled;

        UpdateSshCertificatesButtonStateCommand(boolean enabled) {
            super("updateSshCertificatesButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.updateSshCertificatesButtonState(enabled);
        }
    }

    public class UpdateJumpHostsButtonStateCommand extends ViewCommand<AdvancedSettingsView> {
        public final boolean enabled;

        UpdateJumpHostsButtonStateCommand(boolean enabled) {
            super("updateJumpHostsButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.updateJumpHostsButtonState(enabled);
        }
    }

    public class UpdateAgentForwardingButtonStateCommand extends ViewCommand<AdvancedSettingsView> {
        public final boolean enabled;

        UpdateAgentForwardingButtonStateCommand(boolean enabled) {
            super("updateAgentForwardingButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.updateAgentForwardingButtonState(enabled);
        }
    }

    public class UpdateFido2KeysButtonStateCommand extends ViewCommand<AdvancedSettingsView> {
        public final boolean enabled;

        UpdateFido2KeysButtonStateCommand(boolean enabled) {
            super("updateFIDO2KeysButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.updateFido2KeysButtonState(enabled);
        }
    }

    public class UpdateSerialCableButtonStateCommand extends ViewCommand<AdvancedSettingsView> {
        public final boolean enabled;

        UpdateSerialCableButtonStateCommand(boolean enabled) {
            super("updateSerialCableButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.updateSerialCableButtonState(enabled);
        }
    }


    public class UpdateHttpSocksButtonStateCommand extends ViewCommand<AdvancedSettingsView>{

        public final boolean enabled;

        UpdateHttpSocksButtonStateCommand(boolean enabled){
            super("updateHttpSocksButtonState", OneExecutionStateStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(AdvancedSettingsView view) {
            view.updateHttpSocksButtonState(enabled);
        }
    }





    /**
     * The order of steps matters here. beforeApply queues the command before the attached-view
     * check, so a call made with no view survives for replay. Returning early also skips
     * afterApply, which is the step that would drop a one-execution command.
     */
    @Override
    public void updateFido2KeysButtonState(boolean enabled) {
        UpdateFido2KeysButtonStateCommand updateCommand = new UpdateFido2KeysButtonStateCommand(enabled);
        viewCommands.beforeApply(updateCommand);
        // With no view attached the method stops here and the command stays queued until a view
        // attaches.
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.updateFido2KeysButtonState(enabled);
        }

        // Under the one-execution strategy this removes the command that was just delivered, so a
        // later reattach does not switch the button a second time.
        viewCommands.afterApply(updateCommand);
    }

    @Override
    public void updateAgentForwardingButtonState(boolean enabled) {
        UpdateAgentForwardingButtonStateCommand updateCommand = new UpdateAgentForwardingButtonStateCommand(enabled);
        viewCommands.beforeApply(updateCommand);
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.updateAgentForwardingButtonState(enabled);
        }

        viewCommands.afterApply(updateCommand);
    }

    @Override
    public void updateJumpHostsButtonState(boolean enabled) {
        UpdateJumpHostsButtonStateCommand updateCommand = new UpdateJumpHostsButtonStateCommand(enabled);
        viewCommands.beforeApply(updateCommand);
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.updateJumpHostsButtonState(enabled);
        }

        viewCommands.afterApply(updateCommand);
    }

    @Override
    public void updateSshCertificatesButtonState(boolean enabled) {
        UpdateSshCertificatesButtonStateCommand updateCommand = new UpdateSshCertificatesButtonStateCommand(enabled);
        viewCommands.beforeApply(updateCommand);
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.updateSshCertificatesButtonState(enabled);
        }

        viewCommands.afterApply(updateCommand);
    }

    /**
     * Follows the same four steps as the button updates, but under AddToEndSingleStrategy
     * afterApply leaves the command queued. Each view that attaches later is therefore initialised
     * again.
     */
    @Override
    public void initView() {
        InitViewCommand initCommand = new InitViewCommand();
        viewCommands.beforeApply(initCommand);
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initCommand);
    }

    @Override
    public void navigateBack() {
        NavigateBackCommand navigateBackCommand = new NavigateBackCommand();
        viewCommands.beforeApply(navigateBackCommand);
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.navigateBack();
        }

        viewCommands.afterApply(navigateBackCommand);
    }

    /**
     * tools is not checked here. A null argument is stored in the command and reaches each view as
     * it is.
     */
    @Override
    public void sendCheckedNeededToolsInfo(IntroductoryOfferSurvey.NeededTools tools) {
        SendCheckedNeededToolsInfoCommand sendCheckedNeededToolsCommand = new SendCheckedNeededToolsInfoCommand(tools);
        viewCommands.beforeApply(sendCheckedNeededToolsCommand);
        if (hasNotView()) return;

        // Every attached view receives the same tools object, not only one of them.
        for (AdvancedSettingsView view : views) {
            view.sendCheckedNeededToolsInfo(tools);
        }

        viewCommands.afterApply(sendCheckedNeededToolsCommand);
    }

    @Override
    public void updateSerialCableButtonState(boolean enabled) {
        UpdateSerialCableButtonStateCommand updateSerialCableButtonState = new UpdateSerialCableButtonStateCommand(enabled);
        viewCommands.beforeApply(updateSerialCableButtonState);
        if (hasNotView()) return;

        for (AdvancedSettingsView view : views) {
            view.updateSerialCableButtonState(enabled);
        }

        viewCommands.afterApply(updateSerialCableButtonState);
    }

    /**
     * Keeps the same order as the other methods: queue first, then the attached-view check, then
     * delivery, then afterApply.
     */
    @Override
    public void updateHttpSocksButtonState(boolean enabled) {
        UpdateHttpSocksButtonStateCommand updateHttpSocksButtonState = new UpdateHttpSocksButtonStateCommand(enabled);
        viewCommands.beforeApply(updateHttpSocksButtonState);

        if (hasNotView()) return;
        for (AdvancedSettingsView view : views) {
            view.updateHttpSocksButtonState(enabled);
        }
        viewCommands.afterApply(updateHttpSocksButtonState);
    }
}
