/*
 * Converts sync models into the array arguments that the vault picker and conflicts screens are
 * opened with. Each model becomes its database id plus its runtime class name, so the receiving
 * screen can tell model types apart. Conflict entries also carry a flag that is true for every
 * port-forwarding rule and for any RuleDBModel among the blocking entities. The vault picker
 * arguments combine the caller's current vault and action with whether vaults are available, read
 * from TermiusStorage at call time.
 */
package conflicts

import app.sync.conflicts.ConflictEntities
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData
import com.server.auditor.ssh.client.vaults.conflicts.SourceEntitiesArgData
import vaultflow.VaultFlowData

/** Turns a move to another vault into what the vault picker and the conflicts screens are opened with. */
class ConflictsMapper {
    companion object {
        /** The entities in the way first, then the port-forwarding rules that would be left behind. */
        fun toConflictsArgData(conflictEntities: ConflictEntities): Array<ConflictsArgData> =
            (conflictEntities.entities.map { ConflictsArgData(it.idInDatabase, it.javaClass.name, it is RuleDBModel) } +
                conflictEntities.portForwardingRules.map { ConflictsArgData(it.idInDatabase, it.javaClass.name, true) })
                .toTypedArray()

        /**
         * Keeps list order; an empty list gives an empty array.
         */
        fun toSourceEntitiesArgData(models: List<SyncableModel>): Array<SourceEntitiesArgData> =
            models.map { SourceEntitiesArgData(it.idInDatabase, it.javaClass.name) }.toTypedArray()

        /**
         * The vault picker for a copy or move ([action] "Copy" or "Move") of items now in the vault
         * [encryptedWith] (null: personal; -1: items from several vaults, so none is marked).
         */
        fun toVaultSelectorArgs(encryptedWith: Long?, action: String): VaultFlowData =
            VaultFlowData(encryptedWith, true, action, false, TermiusStorage.getInstance().isVaultsAvailable, false, null)
    }
}
