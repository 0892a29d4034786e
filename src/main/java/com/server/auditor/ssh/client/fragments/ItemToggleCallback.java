/*
 * Handles a click on one item of one section. invoke unboxes the item index and passes it, with
 * the section index captured at construction, to toggleSectionItemSelection on the screen's view
 * model.
 */
package com.server.auditor.ssh.client.fragments;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class ItemToggleCallback extends Lambda implements Function1 {
    final SetupTalmeLioEntitiesToShareScreen screen;
    final int sectionIndex;

    ItemToggleCallback(SetupTalmeLioEntitiesToShareScreen screen, int sectionIndex) {
        super(1);
        this.screen = screen;
        this.sectionIndex = sectionIndex;
    }

    public final void onItemToggled(int itemIndex) {
        // The view model is fetched through invokeGetViewModelOf on every click rather than held
        // in a field.
        SetupTalmeLioEntitiesToShareScreen.invokeGetViewModelOf(this.screen).toggleSectionItemSelection(this.sectionIndex, itemIndex);
    }

    @Override
    public Object invoke(Object itemIndex) {
        this.onItemToggled(((Number) itemIndex).intValue());
        return Unit.INSTANCE;
    }
}
