/*
 * Deletes a syncable model by its local id, through the adapter that EntityIdProvider picks for
 * the model's type; the single instance is the only one.
 */
package sync;

import com.server.auditor.ssh.client.database.models.SyncableModel;

import app.sync.util.EntityIdProvider;

/**
 * Deletes an entity from its table the way a user's delete does: a row the server never had is
 * removed, one it has is marked deleted for the next sync.
 */
public final class EntityRemover {

    public static final EntityRemover instance = new EntityRemover();

    private EntityRemover() {
    }

    public void delete(SyncableModel model) {
        EntityIdProvider.INSTANCE.adapterFor(model).markDeletedByLocalId(model.getIdInDatabase());
    }
}
