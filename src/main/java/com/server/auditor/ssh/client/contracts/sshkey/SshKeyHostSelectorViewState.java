/*
 * Records each call the host picker presenter makes as a moxy command and delivers it to attached
 * views through one shared run method. Every method wraps its call in an anonymous subclass of
 * Command whose apply uses the captured arguments, and it picks the strategy for that call. run
 * queues the command first, so calls made while no view is attached are not lost, and then
 * delivers it and signals the strategy.
 */
package com.server.auditor.ssh.client.contracts.sshkey;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.List;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

/**
 * Moxy view state for SshKeyHostSelectorView: the set-up, the listed level and its path are kept
 * for a view that attaches again; the picked host, errors and closing run once.
 */
public class SshKeyHostSelectorViewState extends MvpViewState<SshKeyHostSelectorView>
        implements SshKeyHostSelectorView {

    /**
     * A shared base lets run take any of the anonymous commands below. The constructor passes the
     * tag and strategy straight to ViewCommand.
     */
    private abstract static class Command extends ViewCommand<SshKeyHostSelectorView> {
        Command(String tag, Class strategy) {
            super(tag, strategy);
        }
    }

    @Override
    public void initViews() {
        run(new Command("initViews", AddToEndSingleStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.initViews();
            }
        });
    }

    @Override
    public void setupPopup() {
        run(new Command("setupPopup", AddToEndSingleStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.setupPopup();
            }
        });
    }

    @Override
    public void showContainers(List<Object> containersList) {
        // The anonymous command captures containersList by reference and replays that same list to
        // a view that attaches again.
        run(new Command("showContainers", AddToEndSingleStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.showContainers(containersList);
            }
        });
    }

    @Override
    public void onHostPicked(long hostId) {
        // onHostPicked uses add-to-end-single, so the newest pick stays queued and is replayed to
        // a view that attaches again, unlike returnHostResult below.
        run(new Command("onHostPicked", AddToEndSingleStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.onHostPicked(hostId);
            }
        });
    }

    @Override
    public void returnHostResult(long hostId) {
        // Runs once, so the host id goes back a single time even if the view is re-created.
        run(new Command("returnHostResult", OneExecutionStateStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.returnHostResult(hostId);
            }
        });
    }

    @Override
    public void openExportScreen(SshKeyDBModel sshKeyDBModel, long numberForExport) {
        // The key model and the primitive numberForExport are captured together and reach the view
        // once.
        run(new Command("openExportScreen", OneExecutionStateStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.openExportScreen(sshKeyDBModel, numberForExport);
            }
        });
    }

    @Override
    public void showLoadError() {
        run(new Command("showLoadError", OneExecutionStateStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.showLoadError();
            }
        });
    }

    @Override
    public void finishIfNoAccount() {
        run(new Command("finishIfNoAccount", OneExecutionStateStrategy.class) {
            @Override
            public void apply(SshKeyHostSelectorView view) {
                view.finishIfNoAccount();
            }
        });
    }

    /** Queues the command, then hands it to every attached view. */
    private void run(Command command) {
        viewCommands.beforeApply(command);
        if (hasNotView()) {
            // With no view attached the method stops after queuing. One-execution commands stay in
            // the queue and run when a view attaches.
            return;
        }
        for (SshKeyHostSelectorView view : views) {
            command.apply(view);
        }
        viewCommands.afterApply(command);
    }
}
