package app.sync.conflicts

import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * What stands in the way of a move, for the conflicts screens: the entity being moved, the
 * credentials it takes along that entities left behind still use, and the port forwarding rules
 * left behind on hosts that move.
 */
data class ConflictEntities(
    val baseEntity: SyncableModel,
    val entities: List<SyncableModel>,
    val portForwardingRules: List<RuleDBModel>
)
