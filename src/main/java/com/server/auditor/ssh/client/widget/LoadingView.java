/*
 * Contract for views that show or hide loading and take a listener.
 */
package com.server.auditor.ssh.client.widget;

import vaultflow.VaultFlowData;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    void setOnLoadingListener(VaultFlowData listener);
}
