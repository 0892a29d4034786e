package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpTopic;

/**
 * Form view with field errors, messages, progress and help topics.
 */
public interface SessionFormView extends LoadingView {
    /**
     * fieldName tells the view which input the message belongs to.
     */
    void showErrorMessages(String fieldName, String message);
    void showMessage(String message);
    void close();
    void showHelpTopic(HelpTopic helpTopic);
    void showProgress();
    void hideProgress();
    void openHelpTopic(HelpTopic helpTopic);
}
