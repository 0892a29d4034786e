package com.server.auditor.ssh.client.fragments;

import io.Unit;

import uo.Function0;
import uo.Function1;

import vo.Lambda;

/**
 * Click callback for one row. It forwards the row's position to the shared listener.
 */
final class ItemClickAction extends Lambda implements Function0 {
    final Function1 listener;
    final int index;

    ItemClickAction(Function1 listener, int index) {
        this.listener = listener;
        this.index = index;
        super(0);
    }

    @Override
    public Object invoke() {
        this.onItemClick();
        return Unit.INSTANCE;
    }

    public final void onItemClick() {
        this.listener.invoke(this.index);
    }
}
