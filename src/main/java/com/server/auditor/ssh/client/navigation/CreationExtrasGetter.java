/*
 * Supplies CreationExtras to a lazily created view model, preferring an optional producer and
 * otherwise using the activity's defaults.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CreationExtrasGetter extends Lambda implements Function0 {

    final Function0 extrasProducer;
    final ComponentActivity activity;

    public CreationExtrasGetter(Function0 function0, ComponentActivity activity) {
        super(0);
        this.extrasProducer = function0;
        this.activity = activity;
    }

    @Override
    public final CreationExtras invoke() {
        CreationExtras creationExtras;
        // Falls back to the activity's default extras when no producer was given or the producer
        // returns null; the premium features activity passes null, so there it always gets the
        // defaults.
        Function0 function0 = this.extrasProducer;
        return (function0 == null || (creationExtras = (CreationExtras) function0.invoke()) == null) ? this.activity.getDefaultViewModelCreationExtras() : creationExtras;
    }
}
