/*
 * Fills a LazyColumn scope. It first passes a composable wrapping StepInfoContent to z_2.b. It
 * then renders one section per entry of state.getSections(), and finally passes
 * EntitiesToShareComposables' content lambda to z_2.b. Each section gets its expanded flag from
 * the shared SnapshotStateMap and its selected-item set from the UI state. It is also given a
 * ToggleSelectionAction for the section header and an ItemToggleCallback for its items.
 */
package com.server.auditor.ssh.client.fragments;

import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import kotlin.Unit;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.Set;

import kotlin.collections.SetsKt;

import androidx.compose.foundation.lazy.LazyListScope;
import t.z_2;

import app.talmelio.ui.EntitiesToShareComposables;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class LazyColumnBuilder extends Lambda implements Function1 {
    final SetupTeamVaultEntitiesToShareScreenViewModel.UiState state;
    final SnapshotStateMap selection;
    final SetupTalmeLioEntitiesToShareScreen screen;

    LazyColumnBuilder(SetupTeamVaultEntitiesToShareScreenViewModel.UiState state, SnapshotStateMap selection, SetupTalmeLioEntitiesToShareScreen screen) {
        super(1);
        this.state = state;
        this.selection = selection;
        this.screen = screen;
    }

    public final void buildItems(LazyListScope $this$LazyColumn) {
        Intrinsics.checkNotNullParameter($this$LazyColumn, "$this$LazyColumn");
        // Added before the loop, so the StepInfoContent composable comes ahead of every section.
        z_2.b($this$LazyColumn, (Object) null, (Object) null, androidx.compose.runtime.internal.ComposableLambdaKt.composableLambdaInstance(1887573109, true, new StepInfoContent(this.state)), 3, (Object) null);
        SetupTeamVaultEntitiesToShareScreenViewModel.UiState viewModelState = this.state;
        SnapshotStateMap selectionMap = this.selection;
        SetupTalmeLioEntitiesToShareScreen parentScreen = this.screen;

        int index = 0;
        for (Object item : viewModelState.getSections()) {
            // The 0-based position keys both the selection map and getSelectedItems, matching the
            // keys InitialSelectionProvider creates.
            int position = index++;
            // Guards the manual counter against int overflow past Integer.MAX_VALUE sections.
            if (position < 0) {
                kotlin.collections.CollectionsKt.throwIndexOverflow();
            }

            SetupTalmeLioShareEntitiesSectionType viewModelSection = (SetupTalmeLioShareEntitiesSectionType) item;
            // Sections without a stored state are shown as selected
            Boolean sectionSelected = (Boolean) selectionMap.get(position);
            boolean checked = sectionSelected != null ? sectionSelected : true;
            // A section with no entry in getSelectedItems gets an empty set, for example one where
            // nothing has been chosen yet. ToggleSelectionAction receives the current checked
            // value, so a click writes its negation.
            SetupTalmeLioEntitiesToShareScreen.invokeRenderSection(parentScreen, $this$LazyColumn, position, viewModelSection, (Set) viewModelState.getSelectedItems().getOrDefault(position, SetsKt.emptySet()), checked, new ToggleSelectionAction(selectionMap, position, checked), new ItemToggleCallback(parentScreen, position));
        }

        // Added after the loop, so this composable follows the last section.
        z_2.b($this$LazyColumn, (Object) null, (Object) null, EntitiesToShareComposables.instance.getContentLambda(), 3, (Object) null);
    }

    @Override
    public Object invoke(Object scope) {
        this.buildItems((LazyListScope) scope);
        return Unit.INSTANCE;
    }
}
