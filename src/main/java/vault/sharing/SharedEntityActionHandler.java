/*
 * Dispatches a copy or a move of one synced entity into a destination group. Copies go straight to
 * EntityCopier. Moves build an EntityGraph for the chosen credentials-sharing mode, collect
 * conflicts for it, and hand both to ModelMover. The two workers are created once per handler and
 * reused across calls.
 */
package vault.sharing;

import sync.move.ModelMover;

import app.sync.copy.EntityCopier;
import app.sync.graph.EntityGraph;

import com.server.auditor.ssh.client.database.models.SyncableModel;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

import app.sync.conflicts.ConflictChecker;
import app.sync.conflicts.ConflictCheckers;

public final class SharedEntityActionHandler {
    private final EntityCopier entityUpdater = new EntityCopier();
    private final ModelMover changeRecorder = new ModelMover();

    /**
     * copyAll takes a list, so the single entity is wrapped in a one-element list; destGroupId is
     * passed through even when null.
     */
    private final void copyEntity(SyncableModel entity, Long destGroupId) {
        this.entityUpdater.copyAll(CollectionsKt.arrayListOf(new SyncableModel[]{entity}), destGroupId);
    }

    // Fills in the default sharing mode and flag for the arguments marked in the mask.
    public static void performActionWithDefaults(
            SharedEntityActionHandler sharedEntityActionHandler,
            SyncableModel entity,
            String action,
            Long destGroupId,
            String credentialsSharingMode,
            boolean moveCredentials,
            int mask,
            Object marker
    ) {
        // Bit 8 selects the default mode and bit 16 the default flag. A mask of 24 resets both,
        // and a mask of 0 keeps the caller's values.
        if ((mask & 8) != 0) {
            credentialsSharingMode = "no_credentials_sharing";
        }
        if ((mask & 16) != 0) {
            moveCredentials = false;
        }
        sharedEntityActionHandler.performAction(entity, action, destGroupId, credentialsSharingMode, moveCredentials);
    }

    private final void moveEntity(SyncableModel entity, Long destGroupId, String credentialsSharingMode, boolean moveCredentials) {
        // The conflict search runs on the graph built for this mode and destination, so the same
        // mode and destination go on to the mover.
        EntityGraph graph = EntityGraph.Factory.create(entity, credentialsSharingMode, destGroupId);
        ConflictChecker conflictChecker = ConflictCheckers.INSTANCE.findConflicts(graph);
        ModelMover modelMover = this.changeRecorder;
        modelMover.moveWithConflicts(graph, conflictChecker, destGroupId, credentialsSharingMode, "No conflicts", "No resolution");
    }


    public final void performAction(SyncableModel entity, String action, Long destGroupId, String credentialsSharingMode, boolean moveCredentials) {
        Intrinsics.checkNotNullParameter(entity, "entity");
        Intrinsics.checkNotNullParameter(action, "action");
        Intrinsics.checkNotNullParameter(credentialsSharingMode, "credentialsSharingMode");

        // Only the exact strings Copy and Move do anything; any other action returns without
        // effect.
        switch (action) {
            case "Copy":
                copyEntity(entity, destGroupId);
                break;
            case "Move":
                moveEntity(entity, destGroupId, credentialsSharingMode, moveCredentials);
                break;
        }
    }
}
