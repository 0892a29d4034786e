/*
 * Builds the continue button's label from the UI state of the entities-to-share screen. It
 * flattens the per-section sets of selected items and counts them. A positive count selects the
 * move_n_items string with that count; zero falls back to continue_title. invoke unboxes the three
 * arguments Compose passes, forwards them to buttonLabel and returns Unit.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.ComposerKt;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import kotlin.Unit;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ContinueButtonLabel extends Lambda implements Function3 {
    /**
     * State captured when the label lambda is built; getSelectedItems maps a section index to the
     * set of chosen items in that section.
     */
    final SetupTeamVaultEntitiesToShareScreenViewModel.UiState state;

    ContinueButtonLabel(SetupTeamVaultEntitiesToShareScreenViewModel.UiState state) {
        super(3);
        this.state = state;
    }

    public final void buttonLabel(RowScope $this$AccentTermiusButton, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$AccentTermiusButton, "$this$AccentTermiusButton");
        // The label is rebuilt unless the change flags and composer.getSkipping() both allow
        // skipping; in that case skipToGroupEnd keeps the earlier output.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            String buttonBarTitle;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1467751836, changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.ScreenContent.<anonymous>.<anonymous>.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:349)");
            }

            // Count of selected items across all sections
            int itemsCount = kotlin.collections.CollectionsKt.flatten((Iterable) this.state.getSelectedItems().values()).size();
            // Zero becomes null so that the fallback below applies. Example: 2 items in one
            // section and 1 in another flatten to 3, giving move_n_items with 3. An empty
            // selection gives null and then the continue title.
            Integer selectedItemsCount = (Integer) (itemsCount > 0 ? itemsCount : null);
            // Each conditional string lookup sits in its own replaceable group, so the composer
            // tracks either outcome of the branch as one group.
            composer.startReplaceableGroup(-2127185254);
            if (selectedItemsCount != null) {
                buttonBarTitle = StringResources_androidKt.stringResource(R.string.move_n_items, new Object[]{selectedItemsCount.intValue()}, composer, 70);
            } else {
                buttonBarTitle = null;
            }

            composer.endReplaceableGroup();
            composer.startReplaceableGroup(-2127185517);
            // This also covers the null set above when nothing is selected, so buttonBarTitle is
            // never null past this point.
            if (buttonBarTitle == null) {
                buttonBarTitle = StringResources_androidKt.stringResource(R.string.continue_title, composer, 6);
            }

            composer.endReplaceableGroup();
            // The chosen title goes in as the first argument, after both groups have been closed.
            androidx.compose.material3.y_2.b(buttonBarTitle, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object scope, Object composer, Object changed) {
        // Compose calls through the generic Function3 entry, so the boxed change flags are
        // unwrapped to an int here.
        this.buttonLabel((RowScope) scope, (Composer) composer, ((Number) changed).intValue());
        return Unit.INSTANCE;
    }
}
