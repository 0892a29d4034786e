/*
 * Gives the order the filter presenter applies to loaded vaults; swapping the arguments reverses
 * compareValues' natural order.
 */
package com.server.auditor.ssh.client.presenters.vaults

import com.server.auditor.ssh.client.room.VaultRecord

// Orders vaults by name, descending
class VaultNameComparator : Comparator<VaultRecord> {
    override fun compare(first: VaultRecord, second: VaultRecord) =
        compareValues(second.name, first.name)
}
