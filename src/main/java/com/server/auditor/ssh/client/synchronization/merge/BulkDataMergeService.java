/*
 * Merges one kind of synced record into the local database. Each incoming item is decrypted, with
 * the team encryptor when it is marked shared and with the personal remote encryptor otherwise,
 * and is passed to the subclass hook for the current merge type. Deletions are applied once, after
 * every item has been merged. Subclasses supply the two merge hooks and the delete step.
 */
package com.server.auditor.ssh.client.synchronization.merge;

import com.server.auditor.ssh.client.synchronization.SyncIntentService;
import com.server.auditor.ssh.client.synchronization.api.Shareable;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet;

import java.util.List;

import sync.encryption.Encryptor;

public abstract class BulkDataMergeService<T> {

    private final Encryptor mRemoteEncryptor;
    private final Encryptor mTeamEncryptor;

    public BulkDataMergeService(Encryptor remoteEncryptor, Encryptor teamEncryptor) {
        mRemoteEncryptor = remoteEncryptor;
        mTeamEncryptor = teamEncryptor;
    }

    /**
     * A merge type other than FirstMerge or DefaultMerge merges no items, but it still reaches the
     * delete step below.
     */
    public void merge(List<T> array, DeleteSet deleteSet, SyncIntentService.MergeType mergeType) {
        if (mergeType == SyncIntentService.MergeType.FirstMerge) {
            for (T data : array) {
                if (isShared(data)) {
                    // Decrypting with the item's runtime class lets the result be cast back to T.
                    mergeFirstTime((T) mTeamEncryptor.decrypt(data, data.getClass()));
                } else {
                    mergeFirstTime((T) mRemoteEncryptor.decrypt(data, data.getClass()));
                }
            }
        } else if (mergeType == SyncIntentService.MergeType.DefaultMerge){
            for (T data : array) {
                if (isShared(data)) {
                    mergeDefaultTime((T) mTeamEncryptor.decrypt(data, data.getClass()));
                } else {
                    mergeDefaultTime((T) mRemoteEncryptor.decrypt(data, data.getClass()));
                }
            }
        }
        // Deletes run last for every merge type, so an id present in both the items and the delete
        // set ends up removed.
        deleteItems(deleteSet);
    }

    /**
     * A null shared flag counts as not shared, and so does any type that is not Shareable; both go
     * to the remote encryptor.
     */
    private boolean isShared(Object data) {
        if (data instanceof Shareable) {
            Shareable tmp = (Shareable) data;
            if (tmp.getShared() != null && tmp.getShared()) {
                return true;
            }
        }
        return false;
    }

    public abstract void deleteItems(DeleteSet deleteSet);

    public abstract void mergeDefaultTime(T data);

    public abstract void mergeFirstTime(T data);
}
