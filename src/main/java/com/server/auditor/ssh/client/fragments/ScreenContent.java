/*
 * Top-level composable body of the screen. On each composition it collects the view model's UI
 * state as lifecycle-aware Compose state, subscribes a NavigationEventHandler to the view model's
 * navigation events, and renders the screen content from the current state value. Because the
 * state value is read during composition, every new UI state triggers a recomposition that passes
 * the latest value down.
 */
package com.server.auditor.ssh.client.fragments;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.State;

import com.server.auditor.ssh.client.viewmodels.SetupTeamVaultEntitiesToShareScreenViewModel;

import kotlin.Unit;

import app.sharing.util.ComposeExtensionsKt;

import kotlin.jvm.functions.Function2;

import androidx.lifecycle.compose.FlowExtKt;

import kotlin.jvm.internal.Lambda;

final class ScreenContent extends Lambda implements Function2 {
    final SetupTalmeLioEntitiesToShareScreen screen;

    ScreenContent(SetupTalmeLioEntitiesToShareScreen screen) {
        super(2);
        this.screen = screen;
    }

    @Override
    public Object invoke(Object var1, Object var2) {
        this.renderContent((Composer)var1, ((Number)var2).intValue());
        return Unit.INSTANCE;
    }

    public final void renderContent(Composer $composer, int $changed) {
        // Bits 1, 2 and 8 are tested: skipping happens only when the caller reports 2 with neither
        // the forced bit 1 nor 8 set, and the Composer is skipping.
        if (($changed & 11) == 2 && $composer.getSkipping()) {
            $composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1429306228, $changed, -1, "com.server.auditor.ssh.client.fragments.SetupTalmeLioEntitiesToShareScreen.initComposeView.<anonymous>.<anonymous> (SetupTalmeLioEntitiesToShareScreen.kt:175)");
            }

            // Passes null for the lifecycle owner and the two following arguments; the trailing 7
            // marks all three as using their defaults, so the flow is collected only while the
            // default lifecycle is active.
            State uiState = FlowExtKt.collectAsStateWithLifecycle(SetupTalmeLioEntitiesToShareScreen.invokeGetViewModelOf(this.screen).getUiState(), (androidx.lifecycle.LifecycleOwner) null, null, null, $composer, 8, 7);
            // A new handler is built on each composition, and every navigation event the flow
            // emits goes through its handleNavigationEvent.
            ComposeExtensionsKt.collectAsEffect(SetupTalmeLioEntitiesToShareScreen.invokeGetViewModelOf(this.screen).getNavigationEvent(), null, new NavigationEventHandler(this.screen), $composer, 8, 1);
            // The state is read here, during composition, so a new UI state value recomposes this
            // body.
            SetupTalmeLioEntitiesToShareScreen.invokeScreenContent(this.screen, uiStateOf(uiState), $composer, 72);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }

        }
    }

    private static final SetupTeamVaultEntitiesToShareScreenViewModel.UiState uiStateOf(State state) {
        // The cast assumes the flow only emits UiState values; any other value makes it throw.
        return (SetupTeamVaultEntitiesToShareScreenViewModel.UiState)state.getValue();
    }
}
