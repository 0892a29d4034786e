/*
 * Returns the host activity's ViewModelStore. As a result, the dialog's view model outlives the
 * dialog and is the same instance handed to anything else asking that store for the same class. It
 * throws if the fragment is not attached when invoked.
 */
package com.server.auditor.ssh.client.widget;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelStore;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateUsViewModelStoreProducer
extends Lambda<ViewModelStore>
implements Function0<ViewModelStore> {
    final Fragment $fragmentViewModelLazy;

    public RateUsViewModelStoreProducer(Fragment fragmentViewModelLazy) {
        super(0);
        this.$fragmentViewModelLazy = fragmentViewModelLazy;
    }

    @Override
    public final ViewModelStore invoke() {
        ViewModelStore viewModelStore = this.$fragmentViewModelLazy.requireActivity().getViewModelStore();
        Intrinsics.checkNotNullExpressionValue(viewModelStore, "requireActivity().viewModelStore");
        return viewModelStore;
    }
}
