package com.server.auditor.ssh.client.interactors

import com.server.auditor.ssh.client.vaults.conflicts.ConflictsArgData

/** Decides which conflicts screen a move to another vault goes through. */
class TransferStarter {

    /** Port-forwarding rules left behind have their own conflicts screen. */
    fun hasPfConflicts(conflicts: Array<ConflictsArgData>): Boolean = conflicts.any { it.isPortForwardingRule }
}
