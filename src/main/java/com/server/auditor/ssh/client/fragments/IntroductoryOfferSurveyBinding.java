/*
 * Inflates or wraps the introductory_offer_survey layout and looks up its four child views once,
 * holding them as fields so callers avoid repeated findViewById calls. inflate builds the view
 * tree and hands it to bind, which rejects a null root and wraps it.
 */
package com.server.auditor.ssh.client.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.FragmentContainerView;

import com.server.auditor.ssh.client.R;

/**
 * View binding of layout introductory_offer_survey: one progress bar per survey question and the
 * container that hosts the questions' navigation graph.
 */
public final class IntroductoryOfferSurveyBinding {

    private final View rootView;
    public final ProgressBar progressOne;
    public final ProgressBar progressTwo;
    public final ProgressBar progressThree;
    public final FragmentContainerView surveyContainerView;

    private IntroductoryOfferSurveyBinding(View rootView) {
        this.rootView = rootView;
        // findViewById returns null when the layout has no view with that id, so each field
        // depends on the layout keeping these ids.
        this.progressOne = rootView.findViewById(R.id.progress_one);
        this.progressTwo = rootView.findViewById(R.id.progress_two);
        this.progressThree = rootView.findViewById(R.id.progress_three);
        this.surveyContainerView = rootView.findViewById(R.id.survey_container_view);
    }

    public View getRoot() {
        return rootView;
    }

    public static IntroductoryOfferSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach set to false and added by hand, because inflating with
        // attach true returns the parent rather than the layout root, and bind would then wrap the
        // wrong view; when attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.introductory_offer_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static IntroductoryOfferSurveyBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new IntroductoryOfferSurveyBinding(rootView);
    }
}
