/*
 * Returns the fragment's arguments Bundle. It throws IllegalStateException naming the fragment
 * when getArguments() is null, so callers never receive null.
 */
package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentArgumentsProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public FragmentArgumentsProvider(final Fragment $receiver) {
        super(0);
        this.fragment = $receiver;
    }

    @Override
    public final Bundle invoke() {
        // Read on each invoke rather than at construction, so arguments set after this object was
        // built are still seen.
        Bundle it = this.fragment.getArguments();
        if (it != null) {
            return it;
        } else {
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        }
    }
}
