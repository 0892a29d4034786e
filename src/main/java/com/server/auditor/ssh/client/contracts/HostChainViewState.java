/*
 * Records and forwards a presenter's calls for the host chain screen to every attached
 * HostChainView, using Moxy's command queue. Each method wraps its arguments in a command, applies
 * the strategy through beforeApply, delivers the call, and then calls afterApply. Only initView is
 * kept for replay on later reattaches. Path updates, action-bar changes, the sort menu, host-list
 * updates, adding a host and finishing the flow each run once per queued call.
 */
package com.server.auditor.ssh.client.contracts;

import app.evletec.ListItem;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HostChainViewState extends MvpViewState<HostChainView> implements HostChainView {

    /**
     * AddToEndSingleStrategy: a single init entry stays queued and is replayed for each view that
     * attaches.
     */
    public class InitViewCommand extends ViewCommand<HostChainView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.initView();
        }
    }

    public class UpdatePathViewCommand extends ViewCommand<HostChainView> {
        /**
         * Kept as a boxed Long, so null can be passed and is handed to the view unchanged.
         */
        public final Long pathId;

        UpdatePathViewCommand(Long pathId) {
            super("updatePathView", OneExecutionStateStrategy.class);
            this.pathId = pathId;
        }

        @Override
        public void apply(HostChainView view) {
            view.updatePathView(pathId);
        }
    }

    /**
     * The search and the usual action-bar commands are both one-execution. If both are called
     * while detached, both replay in call order, and the later call decides what the bar shows.
     */
    public class ShowSearchUiForActionBarCommand extends ViewCommand<HostChainView> {

        ShowSearchUiForActionBarCommand() {
            super("showSearchUIForActionBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.showSearchUiForActionBar();
        }
    }

    public class ShowUsualUiForActionBarCommand extends ViewCommand<HostChainView> {

        ShowUsualUiForActionBarCommand() {
            super("showUsualUIForActionBar", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.showUsualUiForActionBar();
        }
    }

    public class ShowSortMenuCommand extends ViewCommand<HostChainView> {

        ShowSortMenuCommand() {
            super("showSortMenu", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.showSortMenu();
        }
    }

    /**
     * Because this command is one-execution, a view that attaches after the list was delivered
     * gets no list from this queue. The presenter has to call updateHostList again.
     */
    public class UpdateHostListCommand extends ViewCommand<HostChainView> {
        /**
         * Holds the caller's list reference, so the views receive that same list object.
         */
        public final List<? extends ListItem> hosts;

        UpdateHostListCommand(List<? extends ListItem> hosts) {
            super("updateHostList", OneExecutionStateStrategy.class);
            this.hosts = hosts;
        }

        @Override
        public void apply(HostChainView view) {
            view.updateHostList(hosts);
        }
    }

    public class FinishFlowCommand extends ViewCommand<HostChainView> {

        FinishFlowCommand() {
            super("finishFlow", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostChainView view) {
            view.finishFlow();
        }
    }

    public class AddHostToChainCommand extends ViewCommand<HostChainView>{

        /**
         * A primitive long, so it can never be null, unlike pathId.
         */
        public final long hostId;

        AddHostToChainCommand(long hostId) {
            super("addHostToChain", OneExecutionStateStrategy.class);
            this.hostId = hostId;
        }

        @Override
        public void apply(HostChainView view) {
            view.addHostToChain(hostId);
        }
    }


    @Override
    public void updatePathView(Long pathId) {
        UpdatePathViewCommand updateCommand = new UpdatePathViewCommand(pathId);
        viewCommands.beforeApply(updateCommand);
        // With no attached view the command stays queued, because afterApply, which would drop it,
        // is skipped.
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.updatePathView(pathId);
        }

        viewCommands.afterApply(updateCommand);
    }

    @Override
    public void showUsualUiForActionBar() {
        ShowUsualUiForActionBarCommand usualUICommand = new ShowUsualUiForActionBarCommand();
        viewCommands.beforeApply(usualUICommand);
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.showUsualUiForActionBar();
        }

        viewCommands.afterApply(usualUICommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void showSearchUiForActionBar() {
        ShowSearchUiForActionBarCommand searchUICommand = new ShowSearchUiForActionBarCommand();
        viewCommands.beforeApply(searchUICommand);
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.showSearchUiForActionBar();
        }

        viewCommands.afterApply(searchUICommand);
    }

    @Override
    public void showSortMenu() {
        ShowSortMenuCommand sortMenuCommand = new ShowSortMenuCommand();
        viewCommands.beforeApply(sortMenuCommand);
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.showSortMenu();
        }

        viewCommands.afterApply(sortMenuCommand);
    }

    @Override
    public void updateHostList(List<? extends ListItem> hostsList) {
        // The command is built and queued before the check for attached views, so even a call made
        // while detached is delivered later.
        UpdateHostListCommand updateCommand = new UpdateHostListCommand(hostsList);
        viewCommands.beforeApply(updateCommand);
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.updateHostList(hostsList);
        }

        viewCommands.afterApply(updateCommand);
    }

    @Override
    public void finishFlow() {
        FinishFlowCommand finishFlowCommand = new FinishFlowCommand();
        viewCommands.beforeApply(finishFlowCommand);
        if (hasNotView()) return;

        for (HostChainView view : views) {
            view.finishFlow();
        }

        viewCommands.afterApply(finishFlowCommand);
    }

    /**
     * Same sequence as the other methods. Each attached view receives hostId, and afterApply then
     * removes the one-execution command so the host is not added again on reattach.
     */
    @Override
    public void addHostToChain(long hostId){
        AddHostToChainCommand addHostToChainCommand = new AddHostToChainCommand(hostId);
        viewCommands.beforeApply(addHostToChainCommand);
        if (hasNotView()) return;

        for(HostChainView view: views){
            view.addHostToChain(hostId);
        }

        viewCommands.afterApply(addHostToChainCommand);


    }

}
