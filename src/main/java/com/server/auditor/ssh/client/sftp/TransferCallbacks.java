/*
 * TransferStarter.connect reports a failed connection through onMessage, and otherwise through
 * onCancelled or onConnected.
 */
package com.server.auditor.ssh.client.sftp;

/** Hears how the connection that a transfer waits for went. */
public interface TransferCallbacks {
    void onMessage(String message);

    void onCancelled();

    void onConnected(TransferEndpoint endpoint);
}
