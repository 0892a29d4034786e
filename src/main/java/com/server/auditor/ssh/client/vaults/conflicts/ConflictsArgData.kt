package com.server.auditor.ssh.client.vaults.conflicts

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * One entity that stands in the way of moving items to another vault, as the conflicts screens
 * receive it: its local id, its model class name, and whether it is a port-forwarding rule that
 * would be left behind on a moved host.
 */
@Parcelize
data class ConflictsArgData(
    val localId: Long,
    val modelClass: String,
    val isPortForwardingRule: Boolean,
) : Parcelable
