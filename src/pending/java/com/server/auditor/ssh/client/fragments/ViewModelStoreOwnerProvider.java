package com.server.auditor.ssh.client.fragments;

import androidx.lifecycle.ViewModelStoreOwner;

import uo.a_2;

import vo.t_2;

/**
 * Adapts another provider so its result is typed as a ViewModelStoreOwner.
 */
public final class ViewModelStoreOwnerProvider extends t_2 implements a_2 {
    final a_2 provider;

    public ViewModelStoreOwnerProvider(final a_2 $provider) {
        super(0);
        this.provider = $provider;
    }

    @Override
    public final ViewModelStoreOwner invoke() {
        // The cast fails with ClassCastException if the wrapped provider returns something that is
        // not a ViewModelStoreOwner.
        return (ViewModelStoreOwner) this.provider.invoke();
    }
}
