package com.server.auditor.ssh.client.fragments;

import androidx.fragment.app.i0_2;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import io.l_2;

import uo.a_2;

import vo.t_2;

public final class CreationExtrasProvider extends t_2 implements a_2 {
    final a_2 provider;
    final l_2 owner;

    public CreationExtrasProvider(final a_2 $provider, final l_2 $owner) {
        super(0);
        this.provider = $provider;
        this.owner = $owner;
    }

    @Override
    public final x2.a_2 invoke() {
        a_2 extrasProvider = this.provider;
        x2.a_2 result;
        // A null provider, or a provider that yields null, falls through to the owner's defaults
        // instead of failing.
        if (extrasProvider != null) {
            x2.a_2 extras = (x2.a_2) extrasProvider.invoke();
            if (extras != null) {
                result = extras;
                return result;
            }
        }

        // Fall back to the owner's default extras, or the empty extras
        ViewModelStoreOwner storeOwner = i0_2.a(this.owner);
        HasDefaultViewModelProviderFactory factoryOwner;
        // Owners without a default factory cannot supply default extras, so they fall back to the
        // empty extras.
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }

        if (factoryOwner != null) {
            x2.a_2 defaultExtras = factoryOwner.getDefaultViewModelCreationExtras();
            if (defaultExtras != null) {
                result = defaultExtras;
                return result;
            }
        }

        // Last resort, so this method never returns null.
        result = x2.a_2.a_3.b;
        return result;
    }
}
