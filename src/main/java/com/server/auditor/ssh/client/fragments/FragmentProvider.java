/*
 * Wraps a fragment in a no-argument function that returns that same instance on every call.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class FragmentProvider extends Lambda implements Function0 {
    final Fragment fragment;

    public FragmentProvider(final Fragment $receiver) {
        super(0);
        this.fragment = $receiver;
    }

    @Override
    public final Fragment invoke() {
        return this.fragment;
    }
}
