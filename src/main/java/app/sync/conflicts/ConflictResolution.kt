/*
 * Records the two answers from the conflicts screens. Through ConflictCollector, it turns a graph
 * and its ConflictChecker into the list of entities to move. Both answers are compared with the
 * exact text "Move".
 */
package app.sync.conflicts

import app.sync.graph.EntityGraph
import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * The user's answer on the conflicts screens: [method] for conflicting credentials and
 * [pfMethod] for port forwarding rules left on moving hosts. "Move" takes them along; any other
 * answer ("No conflicts", "No resolution", ...) leaves them where they are.
 */
class ConflictResolution(val method: String, val pfMethod: String) {

    object ConflictCollector {

        /**
         * Every graph entity in the graph's order, less the conflicting credentials unless they
         * are to move, plus the left-behind port forwarding rules when those are to move. Entities
         * already encrypted with the target vault key stay out.
         */
        fun collectEntitiesToMove(
            graph: EntityGraph,
            conflicts: ConflictChecker,
            resolution: ConflictResolution,
            sharingIdShared: Long?,
            targetSharingMode: String
        ): ArrayList<SyncableModel> {
            val entities = ArrayList<SyncableModel>()
            // Flattened in getAllEntities order, which the result keeps.
            for (list in graph.getAllEntities()) entities.addAll(list)
            if (resolution.method != MOVE) {
                // Matching by class and local id lets a different object for the same row still be
                // removed.
                val kept = conflicts.conflicts.map { EntityIdentity(it) }.toSet()
                entities.removeAll { EntityIdentity(it) in kept }
            }
            // Left-behind rules are appended after all graph entities.
            if (resolution.pfMethod == MOVE) entities.addAll(conflicts.pfConflicts)
            // With sharingIdShared null nothing is dropped, since encryptedWith must be non-null.
            // An entity with encryptedWith 5 is dropped only when sharingIdShared is 5.
            entities.removeAll { it.encryptedWith != null && it.encryptedWith == sharingIdShared }
            return entities
        }
    }

    /** Rows are the same entity when table (class) and local id match. */
    private data class EntityIdentity(val modelClass: Class<*>, val id: Long) {
        constructor(model: SyncableModel) : this(model.javaClass, model.idInDatabase)
    }

    private companion object {
        const val MOVE = "Move"
    }
}
