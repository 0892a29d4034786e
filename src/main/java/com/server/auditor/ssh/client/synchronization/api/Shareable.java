package com.server.auditor.ssh.client.synchronization.api;

/**
 * A sync item that may belong to a shared (team) vault. Items that say they are shared are
 * decrypted with the team key, the others with the personal key.
 */
public interface Shareable {

    /** The "is_shared" flag as sent or received; null when it was not given. */
    Boolean getShared();
}
