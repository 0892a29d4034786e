/*
 * Renders one row of an expandable section list at a given index. It looks up whether the row is
 * selected, remembers a click callback bound to that index, and passes both to the screen's
 * selectable section container along with a content lambda built from SectionItemContent. The
 * captured fields are fixed at construction, while the scope, index, Composer and change bits
 * arrive on each call through invoke.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;

import androidx.compose.runtime.internal.ComposableLambdaKt;

import kotlin.Unit;

import java.util.List;
import java.util.Set;

import androidx.compose.foundation.lazy.LazyItemScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ExpandableItemsContent extends Lambda implements Function4 {
    final List items;
    final SetupTalmeLioEntitiesToShareScreen screen;
    final SetupTalmeLioShareEntitiesSectionType sectionType;
    final boolean expanded;
    final Set selectedIds;
    final Function1 onItemInteract;

    public ExpandableItemsContent(List items, SetupTalmeLioEntitiesToShareScreen screen, SetupTalmeLioShareEntitiesSectionType sectionType, boolean expanded, Set selectedIds, Function1 onItemInteract) {
        super(4);
        this.items = items;
        this.screen = screen;
        this.sectionType = sectionType;
        this.expanded = expanded;
        this.selectedIds = selectedIds;
        this.onItemInteract = onItemInteract;
    }

    @Override
    public Object invoke(Object var1, Object var2, Object var3, Object var4) {
        // Unboxes the index and change bits so renderItem can test them as plain ints; the list
        // item lambda always yields Unit.
        this.renderItem((LazyItemScope)var1, ((Number)var2).intValue(), (Composer)var3, ((Number)var4).intValue());
        return Unit.INSTANCE;
    }

    public final void renderItem(LazyItemScope $this$items, int index, Composer $composer, int $changed) {
        Intrinsics.checkNotNullParameter($this$items, "$this$items");
        int $dirty = $changed;
        // Bits under mask 14 carry the scope's change state and bits under 112 the index's. When
        // the caller leaves a slot at 0, the Composer is asked and 4 (changed) or 2 (same) is
        // stored, or 32 or 16 for the index; with $changed 0 and a new index, $dirty becomes 2 |
        // 32 = 34 or 4 | 32 = 36.
        if (($changed & 14) == 0) {
            $dirty = $changed | ($composer.changed((Object)$this$items) ? 4 : 2);
        }

        if (($changed & 112) == 0) {
            $dirty |= $composer.changed(index) ? 32 : 16;
        }

        // Skips only when the bits under 731 equal 146, that is 2, 16 and 128 set with none of
        // their changed or forced partners; the two checks above can supply at most the 2 and 16,
        // so the 128 must come from the caller.
        if (($dirty & 731) == 146 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1091073711, $dirty, -1, "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:179)");
            }

            SyncableModel item = (SyncableModel)this.items.get(index);
            int size = this.sectionType.getItems().size();
            boolean selected = this.selectedIds.contains(index);
            Integer boxedIndex = index;
            // Keeps only the index bits, so a $dirty of 36 (4 | 32) becomes 32 before the fixed
            // flags are added in the container call.
            int flags = ($dirty & 112 | $dirty & 14) & 112;
            // Remembered click action, recreated when the listener or the index changes
            $composer.startReplaceableGroup(511388516);
            boolean listenerChanged = $composer.changed(this.onItemInteract);
            // Uses | rather than || so both changed() calls always run, keeping the Composer's
            // recorded comparison values in step from one composition to the next.
            boolean changed = $composer.changed(boxedIndex) | listenerChanged;
            Object onClick = $composer.rememberedValue();
            if (changed || onClick == Composer.Companion.getEmpty()) {
                onClick = new ItemClickAction(this.onItemInteract, index);
                $composer.updateRememberedValue(onClick);
            }
            $composer.endReplaceableGroup();
            // Size comes from the section's own item list, not from items; the content lambda's
            // key matches the trace key used inside SectionItemContent.
            SetupTalmeLioEntitiesToShareScreen.invokeSelectableSectionContainer(this.screen, size, index, this.expanded, selected, (Function0)onClick, ComposableLambdaKt.composableLambda($composer, -1444324420, true, new SectionItemContent(this.sectionType, this.screen, index)), $composer, flags | 2293760);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }
    }
}
