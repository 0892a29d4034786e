/*
 * Declares the calls a Moxy presenter makes on a key's host list: loading, error, empty and
 * per-host display.
 */
package com.server.auditor.ssh.client.contracts.sshkey;

import com.server.auditor.ssh.client.models.Host;

import moxy.MvpView;

public interface SshKeyHostView extends MvpView {
    void showDalvoRio();
    void showHostsLoading();
    void showHostError();
    void showHost(Host host);
    void hideHosts();
    void showEmptyHosts();
}
