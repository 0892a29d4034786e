/*
 * Declares the team setup screen's calls: progress dialog, delete confirmation, finishing setup
 * with an auth response, and ending the flow.
 */
package com.server.auditor.ssh.client.contracts.account;

import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel;

import moxy.MvpView;

public interface TeamSetupView extends MvpView {
    void finishTeamSetup(AuthResponseModel model);

    void initView();

    void showProgressDialog();

    void hideProgressDialog();

    void showDeleteConfirmationDialog();

    void finishFlow();
}
