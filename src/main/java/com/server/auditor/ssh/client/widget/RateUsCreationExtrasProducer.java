/*
 * Supplies the creation extras for the rating dialog's lazily created view model. It uses the
 * wrapped producer's result when that producer exists and returns non-null, and otherwise falls
 * back to the host activity's default extras.
 */
package com.server.auditor.ssh.client.widget;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RateUsCreationExtrasProducer
extends Lambda<CreationExtras>
implements Function0<CreationExtras> {
    final Fragment $fragmentViewModelLazy;
    /**
     * May be null, as RateUsBottomDialog passes it. A null producer goes straight to the activity
     * defaults.
     */
    final Function0 $extrasProducer;

    public RateUsCreationExtrasProducer(Function0 function0, Fragment fragment) {
        super(0);
        this.$extrasProducer = function0;
        this.$fragmentViewModelLazy = fragment;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras extras;
        Function0 function0 = this.$extrasProducer;
        if (function0 != null) {
            extras = (CreationExtras)function0.invoke();
            if (extras != null) {
                return extras;
            }
        }
        extras = this.$fragmentViewModelLazy.requireActivity().getDefaultViewModelCreationExtras();
        Intrinsics.checkNotNullExpressionValue(extras, "requireActivity().defaultViewModelCreationExtras");
        return extras;
    }
}
