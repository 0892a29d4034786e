/*
 * Routes navigation events from the view model to screen actions: a Navigate event leads to the
 * success destination with its arguments, Back exits when there is no back stack, Dismiss finishes
 * with a result, and the two error events each open their own error screen. Any other event is
 * ignored, because no branch matches it.
 */
package com.server.auditor.ssh.client.fragments;

import com.server.auditor.ssh.client.models.NavigationEvent;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NavigationEventHandler extends Lambda implements Function1 {
    final SetupTalmeLioEntitiesToShareScreen screen;

    NavigationEventHandler(SetupTalmeLioEntitiesToShareScreen screen) {
        super(1);
        this.screen = screen;
    }

    @Override
    public Object invoke(Object event) {
        this.handleNavigationEvent((NavigationEvent)event);
        return Unit.INSTANCE;
    }

    public final void handleNavigationEvent(NavigationEvent navigationEvent) {
        Intrinsics.checkNotNullParameter(navigationEvent, "navigationEvent");
        // Navigate carries data and is matched by type, whereas Back and Dismiss are singletons
        // compared by equality and the error events by identity.
        if (navigationEvent instanceof NavigationEvent.Navigate) {
            // The destination and arguments are read from the event itself, so each Navigate can
            // lead somewhere different.
            SetupTalmeLioEntitiesToShareScreen.invokeNavigateToSuccess(this.screen, ((NavigationEvent.Navigate)navigationEvent).getDestination(), ((NavigationEvent.Navigate)navigationEvent).getArguments());
        } else if (Intrinsics.areEqual(navigationEvent, NavigationEvent.Back.INSTANCE)) {
            SetupTalmeLioEntitiesToShareScreen.invokeExitIfNoBackStack(this.screen);
        } else if (Intrinsics.areEqual(navigationEvent, NavigationEvent.Dismiss.INSTANCE)) {
            // Dismiss ends the screen with result code 1002.
            SetupTalmeLioEntitiesToShareScreen.invokeFinishWithResult(this.screen, 1002);
        } else if (navigationEvent == NavigationEvent.NetworkError.INSTANCE) {
            // Network and internal errors differ only in the navigation action id passed to the
            // same helper.
            SetupTalmeLioEntitiesToShareScreen.invokeNavigateToError(this.screen,
                    com.server.auditor.ssh.client.R.id.action_setupTalmeLioEntitiesToShareScreen_to_setupTalmeLioNetworkErrorScreen);
        } else if (navigationEvent == NavigationEvent.InternalError.INSTANCE) {
            SetupTalmeLioEntitiesToShareScreen.invokeNavigateToError(this.screen,
                    com.server.auditor.ssh.client.R.id.action_setupTalmeLioEntitiesToShareScreen_to_setupTalmeLioInternalErrorScreen);
        }

    }
}
