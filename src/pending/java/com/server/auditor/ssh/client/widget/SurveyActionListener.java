package com.server.auditor.ssh.client.widget;

import model.SnippetItem2;

public interface SurveyActionListener {
    /**
     * Registers the listener that receives survey actions.
     */
    void setOnSurveyActionListener(SnippetItem2 listener);
}
