/*
 * Moxy view-state proxy for VaultTeamPromoView that queues every presenter call as a command and
 * forwards it to attached views. Each method creates the command and passes it to beforeApply, so
 * the queue can store it under its strategy. It returns early if hasNotView is true; otherwise it
 * calls the same method on every attached view and finishes with afterApply. Setup and the vault
 * list are kept as the latest single command for any view that attaches later. Screen switches and
 * vault marking run once and are then dropped.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import com.server.auditor.ssh.client.room.VaultRecord;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class VaultTeamPromoViewState extends MvpViewState<VaultTeamPromoView> implements VaultTeamPromoView {

    @Override
    public void showUpgradeToTeamPromoScreen() {
        ShowUpgradeToTeamPromoScreenCommand showUpgradeToTeamPromoScreenCommand = new ShowUpgradeToTeamPromoScreenCommand();
        viewCommands.beforeApply(showUpgradeToTeamPromoScreenCommand);

        // Returning here skips afterApply, so a one-shot command stays queued and is delivered
        // when a view next attaches.
        if (hasNotView()) {
            return;
        }

        for (VaultTeamPromoView view : views) {
            view.showUpgradeToTeamPromoScreen();
        }

        viewCommands.afterApply(showUpgradeToTeamPromoScreenCommand);
    }

    @Override
    public void showSuccessScreen() {
        ShowSuccessScreenCommand showSuccessScreenCommand = new ShowSuccessScreenCommand();
        viewCommands.beforeApply(showSuccessScreenCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultTeamPromoView view : views) {
            view.showSuccessScreen();
        }

        viewCommands.afterApply(showSuccessScreenCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultTeamPromoView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void markVaultAsSelected(Long vaultId) {
        // vaultId is a boxed Long and is passed through unchanged, null included; the command does
        // not check it.
        MarkVaultAsSelectedCommand markVaultAsSelectedCommand = new MarkVaultAsSelectedCommand(vaultId);
        viewCommands.beforeApply(markVaultAsSelectedCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultTeamPromoView view : views) {
            view.markVaultAsSelected(vaultId);
        }

        viewCommands.afterApply(markVaultAsSelectedCommand);
    }

    @Override
    public void updateVaultsList(List<VaultRecord> vaults) {
        UpdateVaultsListCommand updateVaultsListCommand = new UpdateVaultsListCommand(vaults);
        viewCommands.beforeApply(updateVaultsListCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultTeamPromoView view : views) {
            view.updateVaultsList(vaults);
        }

        viewCommands.afterApply(updateVaultsListCommand);
    }

    public class InitViewCommand extends ViewCommand<VaultTeamPromoView> {

        InitViewCommand() {
            // Only the newest initView is kept, so reattaching does not repeat setup several
            // times.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VaultTeamPromoView mvpView) {
            mvpView.initView();
        }
    }

    public class UpdateVaultsListCommand extends ViewCommand<VaultTeamPromoView> {
        public final List<VaultRecord> vaults;

        UpdateVaultsListCommand(List<VaultRecord> vaults) {
            // Each new list replaces the queued one, so a restored view gets only the most recent
            // vaults.
            super("updateVaultsList", AddToEndSingleStrategy.class);
            this.vaults = vaults;
        }

        @Override
        public void apply(VaultTeamPromoView mvpView) {
            mvpView.updateVaultsList(vaults);
        }
    }

    public class ShowSuccessScreenCommand extends ViewCommand<VaultTeamPromoView> {

        ShowSuccessScreenCommand() {
            // Dropped after one run, so a recreated view is not sent to the success screen a
            // second time.
            super("showSuccessScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultTeamPromoView mvpView) {
            mvpView.showSuccessScreen();
        }
    }

    public class MarkVaultAsSelectedCommand extends ViewCommand<VaultTeamPromoView> {
        public final Long vaultId;

        MarkVaultAsSelectedCommand(Long vaultId) {
            // One-shot like the screen commands: once a selection mark has been applied to a view,
            // it is not replayed after reattach, although the vault list is.
            super("markVaultAsSelected", OneExecutionStateStrategy.class);
            this.vaultId = vaultId;
        }

        @Override
        public void apply(VaultTeamPromoView mvpView) {
            mvpView.markVaultAsSelected(vaultId);
        }
    }

    public class ShowUpgradeToTeamPromoScreenCommand extends ViewCommand<VaultTeamPromoView> {

        ShowUpgradeToTeamPromoScreenCommand() {
            super("showUpgradeToTeamPromoScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultTeamPromoView mvpView) {
            mvpView.showUpgradeToTeamPromoScreen();
        }
    }
}
