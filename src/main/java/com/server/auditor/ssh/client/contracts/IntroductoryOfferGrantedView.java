/*
 * Moxy view contract a presenter drives to run a multi-stage introductory-offer survey: selected
 * option, stage number, title and progress, answer count, navigation buttons, the granted-offer
 * result, keyboard and loading state, and survey completion.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface IntroductoryOfferGrantedView extends MvpView {
    void setSelectedOption(int position);

    void showStageNumber(int stage);

    void setAnswerCount(int answerCount);

    void setMaxStage(int maxStage);

    void hideKeyboard();

    void showIntro();

    void showBack();

    void showSkip();

    void showOfferGranted(IntroductoryOfferGranted introductoryOfferGranted);

    void showNextStage();

    void setStageProgress(int progress);

    void setStageTitle(int resId);

    void finishSurvey();

    void showSurveyComplete();

    void hideLoading();
}
