/*
 * Click action for a section header that writes the negation of the checked value captured at
 * creation into the selection map. Example: built with checked=true for index 2, a click stores
 * 2=false. The map is a SnapshotStateMap, so composition readers of that entry are notified of the
 * write.
 */
package com.server.auditor.ssh.client.fragments;

import kotlin.Unit;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class ToggleSelectionAction extends Lambda implements Function0 {
    final SnapshotStateMap selection;
    final int index;
    final boolean checked;

    ToggleSelectionAction(SnapshotStateMap selection, int index, boolean checked) {
        super(0);
        this.selection = selection;
        this.index = index;
        this.checked = checked;
    }

    @Override
    public Object invoke() {
        this.toggle();
        return Unit.INSTANCE;
    }

    public final void toggle() {
        // The captured value is used, not the map's current entry. Two clicks before a new action
        // is built therefore write the same value.
        this.selection.put(this.index, this.checked ^ true);
    }
}
