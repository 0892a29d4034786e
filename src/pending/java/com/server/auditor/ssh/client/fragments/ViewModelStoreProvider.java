package com.server.auditor.ssh.client.fragments;

import androidx.fragment.app.i0_2;
import androidx.lifecycle.ViewModelStore;

import io.l_2;

import vo.s_2;
import vo.t_2;

import uo.a_2;

/**
 * Resolves the owner lazily on each call and returns that owner's ViewModelStore.
 */
public final class ViewModelStoreProvider extends t_2 implements a_2 {
    final l_2 owner;

    public ViewModelStoreProvider(final l_2 $owner) {
        super(0);
        this.owner = $owner;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = i0_2.a(this.owner).getViewModelStore();
        // Guards against a null store from the owner before handing it out; the message names the
        // offending expression.
        s_2.e(viewModelStore, "owner.viewModelStore");
        return viewModelStore;
    }
}
