package com.server.auditor.ssh.client.fragments;

import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;

import io.g0_2;

import java.util.Iterator;
import java.util.Set;

import jo.s_2;

import uo.a_2;
import uo.l_2;

import vo.t_2;

/**
 * Click action for a section header, toggling its items through the item callback.
 */
final class SectionSelectionAction extends t_2 implements a_2 {
    final Set selectedItems;
    final l_2 onToggle;
    final SetupTalmeLioShareEntitiesSectionType sectionType;

    SectionSelectionAction(Set selectedItems, l_2 onToggle, SetupTalmeLioShareEntitiesSectionType sectionType) {
        super(0);
        this.selectedItems = selectedItems;
        this.onToggle = onToggle;
        this.sectionType = sectionType;
    }

    @Override
    public Object invoke() {
        this.toggleItems();
        return g0_2.a;
    }

    // Toggles off every selected item, or toggles on all items when none is selected
    public final void toggleItems() {
        // When some items are selected, each one is toggled off.
        if (!this.selectedItems.isEmpty()) {
            Iterable items = this.selectedItems;
            l_2 toggle = this.onToggle;
            Iterator iterator = items.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                toggle.invoke(item);
            }
        } else {
            // Otherwise every index from 0 to item count minus 1 that is not already selected is
            // toggled on; with an empty selection that is all items.
            Iterable unselectedItems = s_2.n0(bp.j_2.q(0, this.sectionType.getItems().size()), this.selectedItems);
            l_2 toggle = this.onToggle;
            Iterator iterator = unselectedItems.iterator();

            while (iterator.hasNext()) {
                Object item = iterator.next();
                toggle.invoke(item);
            }
        }

    }
}
