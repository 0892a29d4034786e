/*
 * Click callback that forwards a fixed row index to a one-argument listener;
 * ExpandableItemsContent remembers one of these per row and replaces it when the listener or index
 * changes.
 */
package com.server.auditor.ssh.client.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ItemClickAction extends Lambda implements Function0 {
    final Function1 listener;
    final int index;

    ItemClickAction(Function1 listener, int index) {
        super(0);
        this.listener = listener;
        this.index = index;
    }

    @Override
    public Object invoke() {
        this.onItemClick();
        return Unit.INSTANCE;
    }

    public final void onItemClick() {
        // The index is boxed on each call, and the listener's result is ignored.
        this.listener.invoke(this.index);
    }
}
