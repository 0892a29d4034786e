/*
 * Composable shown before the section list. Its first text depends on state.getFlow():
 * ThreeStepFlow passes 3 and 3 to setup_team_vault_step_info, and TwoStepFlow passes 2 and 2. Any
 * other flow value throws NoWhenBranchMatchedException. Both texts are indented by the edge-margin
 * dimension and use AppTypography.createBookTextStyle over the MaterialTheme typography. Spacers
 * follow each text.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.ComposerKt;

import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.y_2;

import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.res.PrimitiveResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import androidx.compose.ui.text.TextStyle;

import androidx.compose.ui.text.font.FontWeight;

import androidx.compose.foundation.layout.SpacerKt;
import s.o_2;

import ui.buttons.AppTypography;

import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class StepInfoContent extends Lambda implements Function3 {
    final SetupTeamVaultEntitiesToShareScreenViewModel.UiState state;

    StepInfoContent(SetupTeamVaultEntitiesToShareScreenViewModel.UiState state) {
        super(3);
        this.state = state;
    }

    // Header above the sections: step counter and shared data description
    public final void content(LazyItemScope $this$item, Composer composer, int changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Unless the change flags and composer.getSkipping() both allow skipping, the item is
        // recomposed; otherwise skipToGroupEnd keeps the earlier output.
        if ((changed & 81) != 16 || !composer.getSkipping()) {
            String stepInfoText;
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1887573109, changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.ScreenContent.<anonymous>.<anonymous>.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:251)");
            }

            SetupTeamVaultEntitiesToShareScreenViewModel.SetupFlow flow = this.state.getFlow();
            // The flow is compared by equality with the singleton instances, and each outcome gets
            // its own replaceable group.
            if (Intrinsics.areEqual(flow, SetupTeamVaultEntitiesToShareScreenViewModel.SetupFlow.ThreeStepFlow.INSTANCE)) {
                composer.startReplaceableGroup(-2127189696);
                stepInfoText = StringResources_androidKt.stringResource(R.string.setup_team_vault_step_info, new Object[]{3, 3}, composer, 70);
                composer.endReplaceableGroup();
            } else {
                if (!Intrinsics.areEqual(flow, SetupTeamVaultEntitiesToShareScreenViewModel.SetupFlow.TwoStepFlow.INSTANCE)) {
                    // An empty group is opened and closed before throwing, so this branch keeps
                    // the same group pattern as the other two.
                    composer.startReplaceableGroup(-2127200474);
                    composer.endReplaceableGroup();
                    throw new kotlin.NoWhenBranchMatchedException();
                }

                composer.startReplaceableGroup(-2127189222);
                stepInfoText = StringResources_androidKt.stringResource(R.string.setup_team_vault_step_info, new Object[]{2, 2}, composer, 70);
                composer.endReplaceableGroup();
            }

            AppTypography typography = AppTypography.INSTANCE;
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            // MaterialTheme.$stable is passed as the change flags for both getTypography calls
            // below.
            int mask = MaterialTheme.$stable;
            TextStyle textStyle = typography.createBookTextStyle(materialTheme.getTypography(composer, mask));
            FontWeight fontWeight = FontWeight.Companion.getBlack();
            Modifier.Companion modifier = Modifier.Companion;
            // The step text alone uses FontWeight.Black on top of the book style.
            y_2.b(stepInfoText, o_2.j(modifier, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null), 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 196608, 0, 65500);
            // A short spacer separates the step text from the description.
            SpacerKt.Spacer(s.a0_2.m(modifier, x1.g_2.j((float) 10)), composer, 6);
            // stepInfoText is reused for the description string, which takes no format arguments.
            stepInfoText = StringResources_androidKt.stringResource(R.string.setup_team_vault_shared_data_description, composer, 6);
            // The book style is rebuilt from the theme typography, not reused from the step text's
            // style.
            textStyle = typography.createBookTextStyle(materialTheme.getTypography(composer, mask));
            y_2.b(stepInfoText, o_2.j(modifier, PrimitiveResources_androidKt.dimensionResource(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65532);
            // A larger spacer (40 against 10 above) ends this item before the first section, which
            // LazyColumnBuilder adds next.
            SpacerKt.Spacer(s.a0_2.m(modifier, x1.g_2.j((float) 40)), composer, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        } else {
            composer.skipToGroupEnd();
        }
    }

    @Override
    public Object invoke(Object item, Object composer, Object changed) {
        this.content((LazyItemScope) item, (Composer) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
