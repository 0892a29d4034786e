/*
 * Moxy view-state proxy for VaultListView, so the presenter can call the view even while none is
 * attached. Each method builds a command, hands it to the queue with beforeApply, forwards the
 * call to every attached view and then calls afterApply. When hasNotView is true it returns after
 * queueing, and the command is replayed when a view attaches. The strategy each command passes to
 * ViewCommand decides whether it is kept for replay. initView and updateVaultsList keep only their
 * latest instance, while the one-shot commands are dropped after running once.
 */
package com.server.auditor.ssh.client.contracts.vaults;

import com.server.auditor.ssh.client.widget.VaultFilterItemView;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class VaultListViewState extends MvpViewState<VaultListView> implements VaultListView {

    @Override
    public void showTeamPromoFlow() {
        ShowTeamPromoFlowCommand showTeamPromoFlowCommand = new ShowTeamPromoFlowCommand();
        viewCommands.beforeApply(showTeamPromoFlowCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultListView view : views) {
            view.showTeamPromoFlow();
        }

        viewCommands.afterApply(showTeamPromoFlowCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultListView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void updateSelectedVaultsCounter(int counter) {
        UpdateSelectedVaultsCounterCommand updateNumberOfSelectedVaultsCommand = new UpdateSelectedVaultsCounterCommand(counter);
        // The counter command is one-shot, so once a view has received this value, a reattached
        // view will not get it again from the queue.
        viewCommands.beforeApply(updateNumberOfSelectedVaultsCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultListView view : views) {
            view.updateSelectedVaultsCounter(counter);
        }

        viewCommands.afterApply(updateNumberOfSelectedVaultsCommand);
    }

    @Override
    public void navigateUp() {
        NavigateUpCommand navigateUpCommand = new NavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultListView view : views) {
            view.navigateUp();
        }

        viewCommands.afterApply(navigateUpCommand);
    }

    @Override
    public void updateVaultsList(List<VaultFilterItemView.VaultFilterItemModel> filterItems) {
        // The command keeps this same list object, so a replay after reattach shows the list as it
        // is at that moment, not as it was when passed.
        UpdateVaultsListCommand updateVaultsListCommand = new UpdateVaultsListCommand(filterItems);
        viewCommands.beforeApply(updateVaultsListCommand);

        if (hasNotView()) {
            return;
        }

        for (VaultListView view : views) {
            view.updateVaultsList(filterItems);
        }

        viewCommands.afterApply(updateVaultsListCommand);
    }

    public class InitViewCommand extends ViewCommand<VaultListView> {

        InitViewCommand() {
            // Tagged initView with AddToEndSingleStrategy: a later initView removes the earlier
            // queued one, so a view attaching later runs it once.
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(VaultListView mvpView) {
            mvpView.initView();
        }
    }

    public class NavigateUpCommand extends ViewCommand<VaultListView> {

        NavigateUpCommand() {
            // One-shot navigation is removed from the queue after it runs, so restoring a view
            // does not navigate again.
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultListView mvpView) {
            mvpView.navigateUp();
        }
    }

    public class ShowTeamPromoFlowCommand extends ViewCommand<VaultListView> {

        ShowTeamPromoFlowCommand() {
            super("showTeamPromoFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(VaultListView mvpView) {
            mvpView.showTeamPromoFlow();
        }
    }

    public class UpdateSelectedVaultsCounterCommand extends ViewCommand<VaultListView> {
        public final int counter;

        UpdateSelectedVaultsCounterCommand(int counter) {
            super("updateSelectedVaultsCounter", OneExecutionStateStrategy.class);
            this.counter = counter;
        }

        @Override
        public void apply(VaultListView mvpView) {
            mvpView.updateSelectedVaultsCounter(counter);
        }
    }

    public class UpdateVaultsListCommand extends ViewCommand<VaultListView> {
        public final List<VaultFilterItemView.VaultFilterItemModel> filterItems;

        UpdateVaultsListCommand(List<VaultFilterItemView.VaultFilterItemModel> filterItems) {
            // Keeping only the newest list means a reattached view rebuilds from the latest items
            // rather than from every past update.
            super("updateVaultsList", AddToEndSingleStrategy.class);
            this.filterItems = filterItems;
        }

        @Override
        public void apply(VaultListView mvpView) {
            mvpView.updateVaultsList(filterItems);
        }
    }
}
