/*
 * Builds the two NavDirections the introductory offer screen follows, each an anonymous object
 * that returns a fixed action id and builds a new Bundle whenever the navigation library asks for
 * arguments. The survey action carries a single boolean; the congratulations action carries the
 * granted offer as a Parcelable.
 */
package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted;

/** Where the introductory offer leads: the survey's introduction, or the bought offer's congratulations. */
public abstract class IntroductoryOfferScreenDirections {

    /** To the survey's introduction; back returns to the offer only when {@code allowBackNavigation}. */
    public static NavDirections actionBeforeSurvey(final boolean allowBackNavigation) {
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_introductoryOfferScreen_to_introductoryOfferBeforeSurveyScreen;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                Bundle arguments = new Bundle();
                // The key must be spelled allowBackNavigation, as the destination's argument is
                // named; a false is put into the Bundle like a true, not left out.
                arguments.putBoolean("allowBackNavigation", allowBackNavigation);
                return arguments;
            }
        };
    }

    public static NavDirections actionCongratulations(@NonNull final IntroductoryOfferGranted introductoryOfferGranted) {
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_introductoryOfferScreen_to_introductoryOfferCongratulationsScreen;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                Bundle arguments = new Bundle();
                // Same key and value as the global congratulations action, so both routes hand the
                // screen the offer in one form.
                arguments.putParcelable("introductory_offer_granted", introductoryOfferGranted);
                return arguments;
            }
        };
    }
}
