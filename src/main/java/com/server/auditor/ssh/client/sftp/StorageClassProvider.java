package com.server.auditor.ssh.client.sftp;

/** Reads and changes the S3 storage class of an object in a bucket pane. */
public interface StorageClassProvider {
    /** Told the storage class once it has been read or changed. */
    interface Callback {
    }
}
