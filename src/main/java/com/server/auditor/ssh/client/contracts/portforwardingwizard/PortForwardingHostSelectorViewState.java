/*
 * Buffers host picker calls for the attached view. Each interface method wraps its call in an
 * anonymous command and passes it to run, the shared queue-then-apply routine. Set-up, the listed
 * items and the current group use the replace-and-append strategy and are reapplied to a view that
 * attaches again. Host selection, the load error and closing use the one-shot strategy.
 */
package com.server.auditor.ssh.client.contracts.portforwardingwizard;

import java.util.List;

import app.evletec.ListItem;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for PortForwardingHostSelectorView: the set-up, the listed level and its path
 * are kept for a view that attaches again; the chosen host, errors and closing run once.
 */
public class PortForwardingHostSelectorViewState extends MvpViewState<PortForwardingHostSelectorView>
        implements PortForwardingHostSelectorView {

    /**
     * Shared base so run can take any of the anonymous commands; each command takes a tag and a
     * strategy class.
     */
    private abstract static class Command extends ViewCommand<PortForwardingHostSelectorView> {
        Command(String tag, Class strategy) {
            super(tag, strategy);
        }
    }

    @Override
    public void initViews() {
        run(new Command("initViews", AddToEndSingleStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.initViews();
            }
        });
    }

    @Override
    public void initPathViewManager() {
        run(new Command("initPathViewManager", AddToEndSingleStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.initPathViewManager();
            }
        });
    }

    @Override
    public void showContainers(List<ListItem> containersList) {
        // The captured list reference is what a later view receives; a newer showContainers call
        // replaces this entry.
        run(new Command("showContainers", AddToEndSingleStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.showContainers(containersList);
            }
        });
    }

    @Override
    public void setCurrentGroup(long groupId) {
        run(new Command("setCurrentGroup", AddToEndSingleStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.setCurrentGroup(groupId);
            }
        });
    }

    @Override
    public void onHostSelected(long hostId) {
        // One-shot: the chosen host is handed over once, and with no view attached it waits in the
        // queue for the next one.
        run(new Command("onHostSelected", OneExecutionStateStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.onHostSelected(hostId);
            }
        });
    }

    @Override
    public void showGetDataError() {
        run(new Command("showGetDataError", OneExecutionStateStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.showGetDataError();
            }
        });
    }

    @Override
    public void closeScreen() {
        run(new Command("closeScreen", OneExecutionStateStrategy.class) {
            @Override
            public void apply(PortForwardingHostSelectorView view) {
                view.closeScreen();
            }
        });
    }

    /** Queues the command, then hands it to every attached view. */
    private void run(Command command) {
        // Queuing comes first so calls made while detached are not lost. afterApply runs only when
        // views exist, so a one-shot command issued while detached stays queued until delivered.
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            return;
        }
        for (PortForwardingHostSelectorView view : views) {
            // Applying through the command has the same effect as calling the view method
            // directly.
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }
}
