/*
 * TransferEndpoint.calculateSizeChosen reports through this once the chosen entries are added up.
 */
package com.server.auditor.ssh.client.sftp;

/** Hears the total size of the entries chosen for a transfer. */
public interface SizeResultCallback {
    void onSizeKnown(long size);
}
