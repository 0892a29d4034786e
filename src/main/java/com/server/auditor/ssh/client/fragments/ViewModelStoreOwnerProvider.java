/*
 * Turns an untyped Function0 into one that returns a ViewModelStoreOwner. It invokes the provider
 * on every call with no caching and casts the result. A result of any other type raises
 * ClassCastException.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class ViewModelStoreOwnerProvider extends Lambda implements Function0 {
    final Function0 provider;

    public ViewModelStoreOwnerProvider(final Function0 $provider) {
        super(0);
        this.provider = $provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
