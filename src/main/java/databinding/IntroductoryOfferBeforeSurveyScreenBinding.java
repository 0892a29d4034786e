/*
 * Inflates or wraps the pre-survey screen and keeps its root and continue button. inflate builds
 * the view tree and delegates to bind, which rejects a null root before calling the private
 * constructor.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.button.MaterialButton;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout introductory_offer_before_survey_screen: the survey is introduced; continue starts it.
 */
public final class IntroductoryOfferBeforeSurveyScreenBinding {

    private final View rootView;
    public final MaterialButton continueButton;

    private IntroductoryOfferBeforeSurveyScreenBinding(View rootView) {
        this.rootView = rootView;
        // Null if the layout has no continue_button, since findViewById returns null for an absent
        // id.
        this.continueButton = rootView.findViewById(R.id.continue_button);
    }

    public View getRoot() {
        return rootView;
    }

    public static IntroductoryOfferBeforeSurveyScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.introductory_offer_before_survey_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IntroductoryOfferBeforeSurveyScreenBinding bind(View rootView) {
        // Fails fast with the message rootView, before any lookup runs on it.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IntroductoryOfferBeforeSurveyScreenBinding(rootView);
    }
}
