/*
 * Gives bulk creators two helpers: the value that points at a linked row, and a row's own server
 * id made ready for sending.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * How a bulk item points at another record: by the record's server id once the server has it,
 * else as "&lt;set&gt;/&lt;local id&gt;" (for example "sshconfig_set/12"), which the server resolves
 * against the items sent in the same request.
 */
public final class BulkReference {
    private BulkReference() {
    }

    /** The reference to the linked row, or null when there is none. */
    public static Object of(String set, SyncableModel linked) {
        if (linked == null) {
            return null;
        }
        // Example: a row with server id 57 returns the boxed number 57. A row with server id 0 or
        // below, local id 4 and set "group_set" returns "group_set/4".
        if (linked.getIdOnServer() > 0) {
            return linked.getIdOnServer();
        }
        return set + "/" + linked.getIdInDatabase();
    }

    /** The server id to send for a row, 0 while the server has not got it. */
    static long remoteId(SyncableModel model) {
        // Example: server id -1 gives 0, and server id 57 gives 57.
        return Math.max(model.getIdOnServer(), 0L);
    }
}
