/*
 * Builds NavDirections for the global actions of the introductory offer navigation graph, so any
 * screen in it can reach the network error, service unavailable or congratulations screen. The two
 * error actions carry no arguments and use ActionOnlyNavDirections; the congratulations action
 * packs the granted offer into a Bundle.
 */
package com.server.auditor.ssh.client.fragments;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.contracts.IntroductoryOfferGranted;

/** The introductory offer flow's actions that any of its screens may take. */
public abstract class IntroductoryOfferNavDirections {

    public static NavDirections actionToNetworkErrorScreen() {
        return new ActionOnlyNavDirections(R.id.action_global_introductoryOfferNetworkErrorScreen);
    }

    public static NavDirections actionToServiceUnavailableScreen() {
        return new ActionOnlyNavDirections(R.id.action_global_introductoryOfferServiceUnavailableScreen);
    }

    public static NavDirections actionToCongratulationsScreen(@NonNull final IntroductoryOfferGranted introductoryOfferGranted) {
        return new NavDirections() {
            @Override
            public int getActionId() {
                return R.id.action_global_introductoryOfferCongratulationsScreen;
            }

            @NonNull
            @Override
            public Bundle getArguments() {
                Bundle arguments = new Bundle();
                // The same key IntroductoryOfferScreenDirections uses, so the congratulations
                // screen reads the offer the same way whichever action led there.
                arguments.putParcelable("introductory_offer_granted", introductoryOfferGranted);
                return arguments;
            }
        };
    }
}
