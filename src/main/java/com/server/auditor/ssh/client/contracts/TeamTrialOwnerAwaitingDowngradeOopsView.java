/*
 * Lists the five calls a presenter makes on this screen; extending MvpView lets a Moxy view state
 * stand in front of it.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * The oops screen shown to a team-trial owner whose downgrade has not finished yet.
 */
public interface TeamTrialOwnerAwaitingDowngradeOopsView extends MvpView {

    void showOops();

    void showInfo();

    void showDowngradeError();

    void onDowngraded();

    void close();
}
