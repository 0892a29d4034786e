/*
 * Wraps one navigation action id, the step from the introductory-offer pre-survey screen to its
 * survey screen, as NavDirections with no arguments.
 */
package app.talmelio.ui;

import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.server.auditor.ssh.client.R;

public abstract class IntroductoryOfferDirections {
    public static NavDirections toIntroductoryOfferSurveyScreen() {
        return new ActionOnlyNavDirections(R.id.action_introductoryOfferBeforeSurveyScreen_to_introductoryOfferSurveyScreen);
    }
}
