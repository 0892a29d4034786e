/*
 * Declares the calls a presenter makes on the host picker: set up views and popup, list one level
 * of containers, react to a pick, hand the host id back or open export, report a load error, and
 * finishIfNoAccount.
 */
package com.server.auditor.ssh.client.contracts.sshkey;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.List;

import moxy.MvpView;

/**
 * The host picker a key is attached or exported to: one level of groups and hosts with a group
 * path above it; the picked host goes back to the caller, or on to the export screen with the key.
 */
public interface SshKeyHostSelectorView extends MvpView {

    void initViews();

    void setupPopup();

    /**
     * Groups and hosts share one List of Object, so the view tells them apart by type.
     */
    void showContainers(List<Object> containersList);

    void onHostPicked(long hostId);

    void returnHostResult(long hostId);

    void openExportScreen(SshKeyDBModel sshKeyDBModel, long numberForExport);

    void showLoadError();

    void finishIfNoAccount();
}
