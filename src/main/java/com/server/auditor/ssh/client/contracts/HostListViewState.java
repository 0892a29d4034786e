/*
 * Records and forwards a presenter's calls for the host list screen to every attached
 * HostListView, using Moxy's MvpViewState command queue. Four commands use AddToEndSingleStrategy
 * and stay queued for replay on reattach: the list, init, the empty screen and the recycler
 * screen. Navigation and connect commands are one-execution. Each method queues its command,
 * returns early when no view is attached so the command waits, otherwise delivers the call to all
 * views and then calls afterApply.
 */
package com.server.auditor.ssh.client.contracts;

import app.evletec.ListItem;

import com.server.auditor.ssh.client.models.Host;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

public class HostListViewState extends MvpViewState<HostListView> implements HostListView {

    /**
     * AddToEndSingleStrategy keeps only the latest list and parentId pair. For example, after
     * updateList(a, 1) and then updateList(b, 2), a reattaching view receives only b with 2.
     */
    public class UpdateListCommand extends ViewCommand<HostListView> {
        public final List<? extends ListItem> hosts;
        /**
         * A boxed Long, so null is accepted and handed to the view as it is.
         */
        public final Long parentId;

        UpdateListCommand(List<? extends ListItem> hosts, Long parentId) {
            super("updateList", AddToEndSingleStrategy.class);
            this.hosts = hosts;
            this.parentId = parentId;
        }

        @Override
        public void apply(HostListView view) {
            view.updateList(hosts, parentId);
        }
    }

    public class InitViewCommand extends ViewCommand<HostListView> {

        InitViewCommand() {
            super("initView", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.initView();
        }
    }

    /**
     * The empty and recycler screen commands are each single by class but are separate classes, so
     * both can be queued at once. For example, the calls empty, recycler, empty leave the queue as
     * recycler then empty, so the empty screen is the last one applied on replay.
     */
    public class ShowEmptyScreenCommand extends ViewCommand<HostListView> {

        ShowEmptyScreenCommand() {
            super("showEmptyScreen", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.showEmptyScreen();
        }
    }

    public class ShowRecyclerViewScreenCommand extends ViewCommand<HostListView> {

        ShowRecyclerViewScreenCommand() {
            super("showRecyclerViewScreen", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.showRecyclerViewScreen();
        }
    }

    /**
     * One-execution: a navigate-up requested while detached happens once the view attaches, and is
     * not repeated on later attaches.
     */
    public class NavigateUpCommand extends ViewCommand<HostListView> {

        NavigateUpCommand() {
            super("navigateUp", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.navigateUp();
        }
    }

    public class OpenCloudScreenCommand extends ViewCommand<HostListView> {

        OpenCloudScreenCommand() {
            super("openCloudScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.openCloudScreen();
        }
    }

    public class OpenNewHostScreenCommand extends ViewCommand<HostListView> {

        OpenNewHostScreenCommand() {
            super("openNewHostScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.openNewHostScreen();
        }
    }

    /**
     * Holds the Host reference given by the caller. The view receives that object, which is not
     * checked for null.
     */
    public class OpenEditHostScreenCommand extends ViewCommand<HostListView> {
        public final Host host;

        OpenEditHostScreenCommand(Host host) {
            super("openEditHostScreen", OneExecutionStateStrategy.class);
            this.host = host;
        }

        @Override
        public void apply(HostListView view) {
            view.openEditHostScreen(host);
        }
    }

    public class OpenLocalDirectorySelectorScreenCommand extends ViewCommand<HostListView> {

        OpenLocalDirectorySelectorScreenCommand() {
            super("openLocalDirectorySelectorScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(HostListView view) {
            view.openLocalDirectorySelectorScreen();
        }
    }

    /**
     * One-execution, so a connect request is not repeated when a view reattaches after the request
     * was delivered.
     */
    public class ConnectToSelectedHostCommand extends ViewCommand<HostListView> {
        public final Host host;

        ConnectToSelectedHostCommand(Host host) {
            super("connectToSelectedHost", OneExecutionStateStrategy.class);
            this.host = host;
        }

        @Override
        public void apply(HostListView view) {
            view.connectToSelectedHost(host);
        }
    }

    @Override
    public void updateList(List<? extends ListItem> hostsList, Long parentId) {
        UpdateListCommand updateCommand = new UpdateListCommand(hostsList, parentId);
        // beforeApply runs before the view check, so the latest list replaces the queued one even
        // when no view is attached.
        viewCommands.beforeApply(updateCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.updateList(hostsList, parentId);
        }

        // Under AddToEndSingleStrategy this leaves the command queued, which is why a later view
        // still gets this list.
        viewCommands.afterApply(updateCommand);
    }

    @Override
    public void openLocalDirectorySelectorScreen() {
        OpenLocalDirectorySelectorScreenCommand openLdsCommand = new OpenLocalDirectorySelectorScreenCommand();
        viewCommands.beforeApply(openLdsCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.openLocalDirectorySelectorScreen();
        }

        viewCommands.afterApply(openLdsCommand);
    }

    @Override
    public void connectToSelectedHost(Host host) {
        ConnectToSelectedHostCommand connectCommand = new ConnectToSelectedHostCommand(host);
        viewCommands.beforeApply(connectCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.connectToSelectedHost(host);
        }

        viewCommands.afterApply(connectCommand);
    }

    /**
     * Follows the same queue-check-deliver-afterApply order as updateList, so the command stays
     * queued for views that attach later.
     */
    @Override
    public void showRecyclerViewScreen() {
        ShowRecyclerViewScreenCommand showRecyclerListCommand = new ShowRecyclerViewScreenCommand();
        viewCommands.beforeApply(showRecyclerListCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.showRecyclerViewScreen();
        }

        viewCommands.afterApply(showRecyclerListCommand);
    }

    @Override
    public void initView() {
        InitViewCommand initViewCommand = new InitViewCommand();
        viewCommands.beforeApply(initViewCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.initView();
        }

        viewCommands.afterApply(initViewCommand);
    }

    @Override
    public void navigateUp() {
        NavigateUpCommand navigateUpCommand = new NavigateUpCommand();
        viewCommands.beforeApply(navigateUpCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.navigateUp();
        }

        viewCommands.afterApply(navigateUpCommand);
    }

    /**
     * Because the command is kept in the queue, a view that attaches later is shown the empty
     * screen again, unless a later recycler-screen call was queued after it.
     */
    @Override
    public void showEmptyScreen() {
        ShowEmptyScreenCommand showEmptyScreenCommand = new ShowEmptyScreenCommand();
        viewCommands.beforeApply(showEmptyScreenCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.showEmptyScreen();
        }

        viewCommands.afterApply(showEmptyScreenCommand);
    }

    @Override
    public void openCloudScreen() {
        OpenCloudScreenCommand openCloudScreenCommand = new OpenCloudScreenCommand();
        viewCommands.beforeApply(openCloudScreenCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.openCloudScreen();
        }

        viewCommands.afterApply(openCloudScreenCommand);
    }

    @Override
    public void openNewHostScreen() {
        OpenNewHostScreenCommand openNewHostScreenCommand = new OpenNewHostScreenCommand();
        viewCommands.beforeApply(openNewHostScreenCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.openNewHostScreen();
        }

        viewCommands.afterApply(openNewHostScreenCommand);
    }

    /**
     * Only views attached at this moment are told to open the editor. If none is attached, the
     * command waits and runs once on the next attach.
     */
    @Override
    public void openEditHostScreen(Host host) {
        OpenEditHostScreenCommand openEditHostScreenCommand = new OpenEditHostScreenCommand(host);
        viewCommands.beforeApply(openEditHostScreenCommand);
        if (hasNotView()) return;

        for (HostListView view : views) {
            view.openEditHostScreen(host);
        }

        viewCommands.afterApply(openEditHostScreenCommand);
    }
}
