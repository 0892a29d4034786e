/*
 * Declares token progress and error callbacks on top of NavigationView2.
 */
package com.server.auditor.ssh.client.contracts;

public interface BucketTokenView extends NavigationView2 {
    void showTokenProgress();
    void showTokenError(String error);
}
