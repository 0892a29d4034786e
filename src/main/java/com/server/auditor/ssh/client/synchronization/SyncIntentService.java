/*
 * Declares the merge type that bulk response mergers branch on.
 */
package com.server.auditor.ssh.client.synchronization;

/** The sync service's names shared with the bulk mergers. */
public class SyncIntentService {

    /** How a bulk answer is merged: the first download after sign-in, or any later sync. */
    public enum MergeType {
        FirstMerge,
        DefaultMerge
    }
}
