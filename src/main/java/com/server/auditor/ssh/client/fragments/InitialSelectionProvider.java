/*
 * Creates the starting section-selection map for the screen, keyed by 0-based section index, with
 * one entry per section in state.getSections(). It returns a SnapshotStateMap, so later puts are
 * visible to Compose readers. Example: three sections give {0=true, 1=true, 2=true}.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.SnapshotStateKt;

import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import kotlin.TuplesKt;

import androidx.compose.runtime.snapshots.SnapshotStateMap;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

final class InitialSelectionProvider extends Lambda implements Function0 {
    final SetupTeamVaultEntitiesToShareScreenViewModel.UiState state;

    InitialSelectionProvider(SetupTeamVaultEntitiesToShareScreenViewModel.UiState state) {
        super(0);
        this.state = state;
    }

    // Every section starts out selected
    @Override
    public final SnapshotStateMap invoke() {
        int size = this.state.getSections().size();
        // Sized to the section count; the keys match the positions that LazyColumnBuilder and
        // ToggleSelectionAction use.
        ArrayList pairs = new ArrayList<>(size);

        for (int index = 0; index < size; ++index) {
            pairs.add(TuplesKt.to(Integer.valueOf(index), Boolean.TRUE));
        }

        return SnapshotStateKt.toMutableStateMap(pairs);
    }
}
