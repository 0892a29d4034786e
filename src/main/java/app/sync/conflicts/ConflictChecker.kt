/*
 * Holds the two conflict lists that one graph check produced and turns them into ConflictEntities
 * for that graph.
 */
package app.sync.conflicts

import app.sync.graph.EntityGraph
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel

/** The conflicts found for one graph (see [ConflictCheckers.findConflicts]). */
class ConflictChecker(
    val conflicts: List<SyncableModel>,
    val pfConflicts: List<RuleDBModel>
) {

    /**
     * True only when both the credential list and the rule list are empty.
     */
    fun hasNoConflicts(): Boolean = conflicts.isEmpty() && pfConflicts.isEmpty()

    fun getConflictEntities(graph: EntityGraph): ConflictEntities =
        ConflictEntities(graph.baseEntity, conflicts, pfConflicts)
}
