package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import uo.a_2;

import vo.t_2;

/**
 * Supplies a fragment's arguments on demand and fails if the fragment has none.
 */
public final class FragmentArgumentsProvider extends t_2 implements a_2 {
    final Fragment fragment;

    public FragmentArgumentsProvider(final Fragment $receiver) {
        super(0);
        this.fragment = $receiver;
    }

    @Override
    public final Bundle invoke() {
        Bundle it = this.fragment.getArguments();
        if (it != null) {
            return it;
        } else {
            // Throws rather than returning null, so callers reading fragment arguments always get
            // a non-null Bundle.
            throw new IllegalStateException("Fragment " + this.fragment + " has null arguments");
        }
    }
}
