/*
 * Moxy view contract for toggling a loading indicator or showing empty content.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface LoadingView extends MvpView {

    void showLoading();

    void hideLoading();

    void showEmptyState();

}
