/*
 * Gives every subclass a hostId that returns its abstract id. Readers of either name always get
 * the same value.
 */
package com.server.auditor.ssh.client.models.viewholders

/**
 * What a group path header carries as its tag, as the host pickers read it: the local id of the
 * group the header opens, -1 for the top level.
 */
abstract class ConnectionViewHolder {
    abstract val id: Long

    val hostId: Long
        get() = id
}
