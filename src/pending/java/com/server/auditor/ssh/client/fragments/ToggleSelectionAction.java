package com.server.auditor.ssh.client.fragments;

import io.g0_2;

import j0.u_2;

import uo.a_2;

import vo.t_2;

/**
 * Toggles one section's entry in the shared selection map.
 */
final class ToggleSelectionAction extends t_2 implements a_2 {
    final u_2 selection;
    final int index;
    final boolean checked;

    ToggleSelectionAction(u_2 selection, int index, boolean checked) {
        super(0);
        this.selection = selection;
        this.index = index;
        this.checked = checked;
    }

    @Override
    public Object invoke() {
        this.toggle();
        return g0_2.a;
    }

    public final void toggle() {
        // Stores the opposite of the state captured when the action was built, so a second tap
        // flips it back only after a recomposition.
        this.selection.put(this.index, this.checked ^ true);
    }
}
