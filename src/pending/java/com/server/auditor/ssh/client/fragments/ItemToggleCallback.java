package com.server.auditor.ssh.client.fragments;

import io.g0_2;

import uo.l_2;

import vo.t_2;

/**
 * Binds a section index so per-item callbacks carry only the item index.
 */
final class ItemToggleCallback extends t_2 implements l_2 {
    final SetupTalmeLioEntitiesToShareScreen screen;
    final int sectionIndex;

    ItemToggleCallback(SetupTalmeLioEntitiesToShareScreen screen, int sectionIndex) {
        super(1);
        this.screen = screen;
        this.sectionIndex = sectionIndex;
    }

    public final void onItemToggled(int itemIndex) {
        // Forwards to the view model, which owns item selection inside sections; section selection
        // itself lives in the map.
        SetupTalmeLioEntitiesToShareScreen.getViewModel(this.screen).toggleSectionItemSelection(this.sectionIndex, itemIndex);
    }

    @Override
    public Object invoke(Object itemIndex) {
        this.onItemToggled(((Number) itemIndex).intValue());
        return g0_2.a;
    }
}
