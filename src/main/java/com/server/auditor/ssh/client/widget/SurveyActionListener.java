/*
 * Contract for components that accept a VaultFlowData listener for survey actions.
 */
package com.server.auditor.ssh.client.widget;

import vaultflow.VaultFlowData;

public interface SurveyActionListener {
    void setOnSurveyActionListener(VaultFlowData listener);
}
