/*
 * Returns the ViewModelStore of a lazily resolved owner. getValue resolves the Lazy on first use,
 * and getViewModelStore is read on each call. A null store makes checkNotNullExpressionValue
 * throw, with a message naming owner.viewModelStore.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.ViewModelStore;

import kotlin.Lazy;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider extends Lambda implements Function0 {
    final Lazy owner;

    public ViewModelStoreProvider(final Lazy $owner) {
        super(0);
        this.owner = $owner;
    }

    @Override
    public final ViewModelStore invoke() {
        // Resolving the owner here rather than in the constructor delays its creation until a
        // store is first requested.
        ViewModelStore viewModelStore = ((ViewModelStoreOwner) this.owner.getValue()).getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "owner.viewModelStore");
        return viewModelStore;
    }
}
