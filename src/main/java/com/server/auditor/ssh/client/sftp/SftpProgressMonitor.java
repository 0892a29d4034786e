/*
 * Declares the progress calls a file transfer makes, in the order given above, plus stop; each
 * implementation decides what these calls show.
 */
package com.server.auditor.ssh.client.sftp;

/**
 * Follows a transfer: onInit for each file, onProgress for each chunk (false stops the transfer),
 * onEnd when a file is done; setTotal gives the size of the whole selection.
 */
public interface SftpProgressMonitor {
    void onInit(int op, String source, String target, long size);

    boolean onProgress(long count);

    void onEnd();

    void setTotal(long total);

    void stop();
}
