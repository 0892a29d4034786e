package com.server.auditor.ssh.client.fragments;

import a0.m_2;

import androidx.compose.material3.p_2;
import androidx.compose.material3.y_2;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import l1.g0_2;

import q1.a0_2;

import s.d0_2;
import s.o_2;

import theme.AppTypography;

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
    public final void content(t.f_2 $this$item, a0.k_2 composer, int changed) {
        Intrinsics.checkNotNullParameter($this$item, "$this$item");
        // Mask 81 checks the changed flags: when nothing relevant changed and the composer may
        // skip, the whole header is skipped.
        if ((changed & 81) != 16 || !composer.j()) {
            String stepInfoText;
            if (m_2.M()) {
                m_2.X(1887573109, changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.ScreenContent.<anonymous>.<anonymous>.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:251)");
            }

            SetupTeamVaultEntitiesToShareScreenViewModel.SetupFlow flow = this.state.getFlow();
            // The three-step flow shows counter arguments 3 and 3, the two-step flow 2 and 2; any
            // other flow is rejected.
            if (Intrinsics.areEqual(flow, SetupTeamVaultEntitiesToShareScreenViewModel.SetupFlow.ThreeStepFlow.INSTANCE)) {
                // Each branch uses its own group key so the composer can tell the branches apart
                // when the flow changes.
                composer.v(-2127189696);
                stepInfoText = i1.h_2.c(R.string.setup_team_vault_step_info, new Object[]{3, 3}, composer, 70);
                composer.M();
            } else {
                if (!Intrinsics.areEqual(flow, SetupTeamVaultEntitiesToShareScreenViewModel.SetupFlow.TwoStepFlow.INSTANCE)) {
                    // The group is opened and closed before throwing so the composer's group
                    // nesting stays balanced.
                    composer.v(-2127200474);
                    composer.M();
                    // Reached only for a flow that is neither the three-step nor the two-step one.
                    throw new kotlin.NoWhenBranchMatchedException();
                }

                composer.v(-2127189222);
                stepInfoText = i1.h_2.c(R.string.setup_team_vault_step_info, new Object[]{2, 2}, composer, 70);
                composer.M();
            }

            AppTypography typography = AppTypography.INSTANCE;
            p_2 materialTheme = p_2.a;
            int mask = p_2.b;
            g0_2 textStyle = typography.createBookTextStyle(materialTheme.c(composer, mask));
            a0_2 fontWeight = a0_2.b.a();
            l0.g_2.a_2 modifier = l0.g_2.p_3;
            // Step counter text, inset by the screen edge margin on both horizontal sides.
            y_2.b(stepInfoText, o_2.j(modifier, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null), 0L, 0L, null, fontWeight, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 196608, 0, 65500);
            // A 10dp gap separates the counter from the description; 40dp then separates the
            // header from the first section.
            d0_2.a(s.a0_2.m(modifier, x1.g_2.j((float) 10)), composer, 6);
            stepInfoText = i1.h_2.b(R.string.setup_team_vault_shared_data_description, composer, 6);
            textStyle = typography.createBookTextStyle(materialTheme.c(composer, mask));
            y_2.b(stepInfoText, o_2.j(modifier, i1.f_2.a(R.dimen.default_screen_edge_margin, composer, 6), 0.0F, 2, null), 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, textStyle, composer, 0, 0, 65532);
            d0_2.a(s.a0_2.m(modifier, x1.g_2.j((float) 40)), composer, 6);
            if (m_2.M()) {
                m_2.W();
            }

        } else {
            // Skipping keeps the previously emitted header unchanged.
            composer.G();
        }
    }

    @Override
    public Object invoke(Object item, Object composer, Object changed) {
        this.content((t.f_2) item, (a0.k_2) composer, ((Number) changed).intValue());
        return kotlin.Unit.INSTANCE;
    }
}
