package com.server.auditor.ssh.client.widget;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/** Hands each list of pending survey messages to the rate-us sheet's handler. */
final class RateUsMessagesObserver implements Observer<Object> {
    private final Function1 handler;

    RateUsMessagesObserver(Function1 handler) {
        this.handler = handler;
    }

    @Override
    public void onChanged(Object value) {
        handler.invoke(value);
    }
}
