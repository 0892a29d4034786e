/*
 * Click action that flips a section's items through onToggle, making one call per item index.
 * onToggle must flip an item's state rather than set it, because the same callback is used both to
 * clear and to fill the selection.
 */
package com.server.auditor.ssh.client.fragments;

import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;

import kotlin.Unit;

import java.util.Iterator;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

final class SectionSelectionAction extends Lambda implements Function0 {
    /**
     * The selected item indices as they stood when this action was created; this set decides the
     * branch taken.
     */
    final Set selectedItems;
    final Function1 onToggle;
    /**
     * Only its item count is used, to build the full index range when nothing is selected.
     */
    final SetupTalmeLioShareEntitiesSectionType sectionType;

    SectionSelectionAction(Set selectedItems, Function1 onToggle, SetupTalmeLioShareEntitiesSectionType sectionType) {
        super(0);
        this.selectedItems = selectedItems;
        this.onToggle = onToggle;
        this.sectionType = sectionType;
    }

    @Override
    public Object invoke() {
        this.toggleItems();
        return Unit.INSTANCE;
    }

    // Toggles off every selected item, or toggles on all items when none is selected
    public final void toggleItems() {
        if (!this.selectedItems.isEmpty()) {
            Iterable items = this.selectedItems;
            Function1 toggle = this.onToggle;
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                // Example: with {1, 3} selected, onToggle receives 1 and then 3 in the set's
                // iteration order, clearing both.
                toggle.invoke(item);
            }
        } else {
            // In this branch selectedItems is empty, so minus removes nothing. A section of 4
            // items yields 0, 1, 2, 3, and each is toggled on.
            Iterable unselectedItems = CollectionsKt.minus(kotlin.ranges.RangesKt.until(0, this.sectionType.getItems().size()), this.selectedItems);
            Function1 toggle = this.onToggle;
            Iterator iterator = unselectedItems.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                toggle.invoke(item);
            }
        }

    }
}
