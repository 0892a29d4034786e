package com.server.auditor.ssh.client.fragments;

import androidx.fragment.app.Fragment;

import uo.a_2;

import vo.t_2;

/**
 * Supplies the given fragment itself each time it is invoked.
 */
public final class FragmentProvider extends t_2 implements a_2 {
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
