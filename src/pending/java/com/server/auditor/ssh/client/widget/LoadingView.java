package com.server.auditor.ssh.client.widget;

import model.SnippetItem2;

public interface LoadingView {

    void showLoading();

    void hideLoading();

    /**
     * Registers the listener that receives loading events.
     */
    void setOnLoadingListener(SnippetItem2 listener);
}
