/*
 * Supplies the navigation actions the introductory offer survey screen takes to its four outcome
 * screens. Three of them carry only an action id. The congratulations action also builds a Bundle
 * holding the granted offer, which the target screen has to read back under the same key.
 */
package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted;

/** Where the introductory offer survey leads once its answers are in. */
public abstract class IntroductoryOfferSurveyScreenDirections {

    /** The offer was granted: the congratulations screen, told what was granted. */
    public static NavDirections actionToCongratulationsScreen(@NonNull final IntroductoryOfferGranted introductoryOfferGranted) {
        // An anonymous NavDirections, so the Bundle is built anew on each getArguments call and
        // holds the offer captured here.
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_introductoryOfferSurveyScreen_to_introductoryOfferCongratulationsScreen;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                Bundle arguments = new Bundle();
                // The key "introductory_offer_granted" must match the argument name the
                // congratulations screen reads; under any other key that argument is absent.
                arguments.putParcelable("introductory_offer_granted", introductoryOfferGranted);
                return arguments;
            }
        };
    }

    public static NavDirections actionToStudentsScreen() {
        return new ActionOnlyNavDirections(R.id.action_introductoryOfferSurveyScreen_to_introductoryOfferFreeForStudentsScreen);
    }

    public static NavDirections actionToUnavailableScreen() {
        return new ActionOnlyNavDirections(R.id.action_introductoryOfferSurveyScreen_to_introductoryOfferServiceUnavailableScreen);
    }

    public static NavDirections actionToNetworkErrorScreen() {
        return new ActionOnlyNavDirections(R.id.action_introductoryOfferSurveyScreen_to_introductoryOfferNetworkErrorScreen);
    }
}
