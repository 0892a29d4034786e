/*
 * Builds the one action out of the team vault set-up's share step, which opens the success screen
 * with the number of invited members and the shared section types. The static factory returns an
 * action object whose getArguments packs both values into a fresh Bundle each time it is called.
 */
package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.SetupTalmeLioShareEntitiesSectionType;

/** Where the team vault set-up's "what to share" screen goes: the success screen. */
public final class SetupTalmeLioEntitiesToShareScreenDirections {
    /**
     * Private, so the class serves only as a holder of the static factory.
     */
    private SetupTalmeLioEntitiesToShareScreenDirections() {
    }

    @NonNull
    public static ActionToSetupTalmeLioSuccessScreen actionToSetupTalmeLioSuccessScreen(int invitedCount,
            @NonNull SetupTalmeLioShareEntitiesSectionType[] sharedEntities) {
        return new ActionToSetupTalmeLioSuccessScreen(invitedCount, sharedEntities);
    }

    /** Opens the success screen with the number of members invited and the sections shared. */
    public static final class ActionToSetupTalmeLioSuccessScreen implements NavDirections {
        private final int invitedCount;
        private final SetupTalmeLioShareEntitiesSectionType[] sharedEntities;

        ActionToSetupTalmeLioSuccessScreen(int invitedCount, SetupTalmeLioShareEntitiesSectionType[] sharedEntities) {
            this.invitedCount = invitedCount;
            this.sharedEntities = sharedEntities;
        }

        @Override
        public int getActionId() {
            return R.id.action_setupTalmeLioEntitiesToShareScreen_to_setupTalmeLioSuccessScreen;
        }

        @NonNull
        @Override
        public Bundle getArguments() {
            Bundle arguments = new Bundle();
            arguments.putInt("invitedCount", invitedCount);
            // The keys "invitedCount" and "sharedEntities" must match the success screen's
            // argument names. The array is kept by reference, so a change to it before navigation
            // shows up in the Bundle.
            arguments.putParcelableArray("sharedEntities", sharedEntities);
            return arguments;
        }
    }
}
