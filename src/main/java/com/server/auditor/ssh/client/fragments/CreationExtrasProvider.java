/*
 * Supplies the CreationExtras used to create a view model, through a three-step fallback. First
 * comes the optional provider's result, if it is non-null. Next come the default extras of the
 * lazily resolved owner, when that owner implements HasDefaultViewModelProviderFactory. Otherwise
 * CreationExtras.Empty is returned. The owner Lazy is read only when the provider is null or
 * returns null.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.Lazy;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class CreationExtrasProvider extends Lambda implements Function0 {
    /**
     * Optional supplier of extras; null skips straight to the owner-based fallback.
     */
    final Function0 provider;
    /**
     * Calling getValue on this Lazy resolves the owner, so it is read only on the fallback path.
     */
    final Lazy owner;

    public CreationExtrasProvider(final Function0 $provider, final Lazy $owner) {
        super(0);
        this.provider = $provider;
        this.owner = $owner;
    }

    @Override
    public final androidx.lifecycle.viewmodel.CreationExtras invoke() {
        Function0 extrasProvider = this.provider;
        androidx.lifecycle.viewmodel.CreationExtras result;
        if (extrasProvider != null) {
            androidx.lifecycle.viewmodel.CreationExtras extras = (androidx.lifecycle.viewmodel.CreationExtras) extrasProvider.invoke();
            if (extras != null) {
                result = extras;
                return result;
            }
        }

        // Fall back to the owner's default extras, or the empty extras
        ViewModelStoreOwner storeOwner = (ViewModelStoreOwner) this.owner.getValue();
        HasDefaultViewModelProviderFactory factoryOwner;
        // A plain ViewModelStoreOwner without a default factory leaves factoryOwner null and ends
        // at the empty extras.
        if (storeOwner instanceof HasDefaultViewModelProviderFactory) {
            factoryOwner = (HasDefaultViewModelProviderFactory) storeOwner;
        } else {
            factoryOwner = null;
        }

        if (factoryOwner != null) {
            androidx.lifecycle.viewmodel.CreationExtras defaultExtras = factoryOwner.getDefaultViewModelCreationExtras();
            if (defaultExtras != null) {
                result = defaultExtras;
                return result;
            }
        }

        // The last resort, so invoke never returns null.
        result = androidx.lifecycle.viewmodel.CreationExtras.Empty.INSTANCE;
        return result;
    }
}
