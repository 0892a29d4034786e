/*
 * Bridges history callbacks to the default EventBus: each change posts a fresh
 * HistoryChangedEvent, and the listener itself holds no state.
 */
package com.server.auditor.ssh.client.navigation;

import org.greenrobot.eventbus.EventBus;

import app.history.HistoryChangedEvent;
import history.HistoryCallbacks;

/**
 * The drawer's answer to history changes made from the history list: it posts a
 * HistoryChangedEvent, on which the history screen reloads its rows.
 */
public class HistoryItemListener implements HistoryCallbacks.Listener {

    @Override
    public void onHistoryChanged() {
        EventBus.getDefault().post(new HistoryChangedEvent());
    }
}
