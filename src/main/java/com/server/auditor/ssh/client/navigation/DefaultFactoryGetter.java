/*
 * Supplies the activity's default ViewModelProvider.Factory to a lazily created view model, next
 * to the store and extras getters in ViewModelLazy.
 */
package com.server.auditor.ssh.client.navigation;

import androidx.activity.ComponentActivity;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DefaultFactoryGetter extends Lambda implements Function0 {

    final ComponentActivity activity;

    public DefaultFactoryGetter(ComponentActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public final ViewModelProvider.Factory invoke() {
        // The factory is fetched from the activity on each invoke rather than held in a field.
        return this.activity.getDefaultViewModelProviderFactory();
    }
}
