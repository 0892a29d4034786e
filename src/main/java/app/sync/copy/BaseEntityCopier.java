/*
 * Sets the one call every copier implements: copyEntity takes an entity and a sharing target id
 * and answers the copy.
 */
package app.sync.copy;

import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * Copies one entity of the sharing graph as a new entity for the vault it is shared with.
 * Each copier answers null for a model type it does not copy.
 */
public abstract class BaseEntityCopier {

    public abstract SyncableModel copyEntity(SyncableModel originalEntity, Long sharedWithId);
}
