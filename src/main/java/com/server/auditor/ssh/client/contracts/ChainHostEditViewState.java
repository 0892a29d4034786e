/*
 * Every method wraps its view call in an anonymous Command subclass and hands it to run(), which
 * records it in Moxy's queue and delivers it to each attached view. AddToEndSingleStrategy
 * replaces an earlier queued command of the same class, and each method builds its own subclass,
 * so a call replaces only its own earlier call: two setTitle calls leave one entry, while setTitle
 * after showHosts leaves both. OneExecutionStateStrategy commands leave the queue once delivered.
 */
package com.server.auditor.ssh.client.contracts;

import android.text.SpannableStringBuilder;

import com.server.auditor.ssh.client.models.ChainingHost;

import java.util.ArrayList;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;

import os.OsModel.OsModelType;

/**
 * Moxy view state for ChainHostEditView. The screen's set-up, title, icon, final host and chain
 * are kept for a view that attaches again; navigation and closing run once.
 */
public class ChainHostEditViewState extends MvpViewState<ChainHostEditView> implements ChainHostEditView {

    /**
     * Only fixes the view type so each method's anonymous command is shorter; it adds no behavior,
     * and every anonymous subclass made from it is a class of its own.
     */
    private abstract static class Command extends ViewCommand<ChainHostEditView> {
        Command(String tag, Class strategy) {
            super(tag, strategy);
        }
    }

    @Override
    public void initUi() {
        run(new Command("initUi", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.initUi();
            }
        });
    }

    @Override
    public void setTitle(SpannableStringBuilder title) {
        run(new Command("setTitle", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.setTitle(title);
            }
        });
    }

    @Override
    public void setOsIcon(OsModelType osModelType) {
        run(new Command("setOsIcon", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.setOsIcon(osModelType);
            }
        });
    }

    @Override
    public void showFinalHostName(String finalHostName) {
        run(new Command("showFinalHostName", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.showFinalHostName(finalHostName);
            }
        });
    }

    @Override
    public void showHosts(ArrayList<ChainingHost> hosts) {
        // The command holds the list it was given, so changes made to that list later show up when
        // the command is replayed.
        run(new Command("showHosts", AddToEndSingleStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.showHosts(hosts);
            }
        });
    }

    @Override
    public void refreshChains() {
        // One-shot even though showHosts is kept, so a re-created view gets the stored list but no
        // redraw request.
        run(new Command("refreshChains", OneExecutionStateStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.refreshChains();
            }
        });
    }

    @Override
    public void openSelectHost(long[] filteredHostId) {
        // One-shot, so the host picker is opened once and not again on re-creation; with no view
        // attached it waits for the first one.
        run(new Command("openSelectHost", OneExecutionStateStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.openSelectHost(filteredHostId);
            }
        });
    }

    @Override
    public void finishWithChain(ChainingHost chain) {
        // Delivered once, to the view attached now or to the first one that attaches, and then
        // dropped.
        run(new Command("finishWithChain", OneExecutionStateStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.finishWithChain(chain);
            }
        });
    }

    @Override
    public void cancelAndClose() {
        run(new Command("cancelAndClose", OneExecutionStateStrategy.class) {
            @Override
            public void apply(ChainHostEditView view) {
                view.cancelAndClose();
            }
        });
    }

    /** Queues the command, then hands it to every attached view. */
    private void run(Command command) {
        // beforeApply comes first so the strategy can drop or replace queued commands before this
        // one is added.
        viewCommands.beforeApply(command);
        // No view: the command stays queued and Moxy applies it on attach, so afterApply is not
        // reached here.
        if (hasNotView()) {
            return;
        }
        for (ChainHostEditView view : views) {
            command.apply(view);
        }
        // afterApply lets the strategy act after delivery; for one-shot commands it removes them
        // from the queue.
        viewCommands.afterApply(command);
    }
}
