/*
 * Contract for a screen showing one session's server, date, duration and user, with loading,
 * error, empty and retry states. It adds to NavigationView2.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpTopic;

public interface SessionDetailsView extends NavigationView2 {

    void showDetailsLoading();

    void hideDetailsLoading();

    void showSessionInfo(String serverName, String date, String duration, String user);

    void showEmptyState();

    void showTitle(String title);

    void showError(String error);

    void showSaveButton();

    void showHostSelection(HelpTopic helpTopic);

    void hideSaveButton();

    void showContent();

    void showRetryButton();

    /**
     * Takes a flag instead of a show and hide pair.
     */
    void setRefreshing(boolean isRefreshing);

    void hideRetryButton();

}
