/*
 * Returns the host activity's default view model factory, so the dialog's view model is built the
 * same way the activity would build it. Because it goes through requireActivity, it throws if
 * called while the fragment is detached.
 */
package com.server.auditor.ssh.client.widget;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateUsViewModelFactoryProducer
extends Lambda<ViewModelProvider.Factory>
implements Function0<ViewModelProvider.Factory> {
    final Fragment $fragmentViewModelLazy;

    public RateUsViewModelFactoryProducer(Fragment fragmentViewModelLazy) {
        super(0);
        this.$fragmentViewModelLazy = fragmentViewModelLazy;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        ViewModelProvider.Factory b2 = this.$fragmentViewModelLazy.requireActivity().getDefaultViewModelProviderFactory();
        Intrinsics.checkNotNullExpressionValue(b2, "requireActivity().defaultViewModelProviderFactory");
        return b2;
    }
}
