/*
 * Contract for views that show loading and report integer progress.
 */
package com.server.auditor.ssh.client.widget;

public interface ProgressView {

    void showLoading();

    void setProgress(int progress);
}
