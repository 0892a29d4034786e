/*
 * The common face of a tab's connection, which transfer code calls without knowing which kind of
 * connection it is. isS3Manager tells the bucket case apart, and listings and sizes arrive through
 * callbacks rather than as return values.
 */
package com.server.auditor.ssh.client.sftp;

import com.server.auditor.ssh.client.models.connections.Connection;

import java.util.List;

import files.RemoteFile;

/** What one SFTP tab is connected to: a host's file system, the device's own storage or an S3 bucket. */
public interface TransferEndpoint {

    /** The connection the tab browses; null for an S3 bucket. */
    Connection getSshConnection();

    /** Hands a command line to a terminal already open on this endpoint; false when there is none. */
    boolean putPath(String command);

    boolean isS3Manager();

    /** Lists the current folder again; the tab hears the entries. */
    void ls();

    void rename(String path, String newPath);

    /** Adds up the size of the chosen entries of the folder at path, folders included. */
    void calculateSizeChosen(String path, List<RemoteFile> items, SizeResultCallback callback);
}
