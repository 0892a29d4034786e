/*
 * A header tag whose id reports the folder's local id, which stays -1 until set.
 */
package app.tags

import com.server.auditor.ssh.client.models.viewholders.ConnectionViewHolder

/**
 * The tag a breadcrumb header carries: the local id of the folder it opens, -1 for the root.
 */
open class PathItemTag : ConnectionViewHolder() {
    var localId: Long = -1L

    /**
     * Read live from localId, so reassigning localId changes id at once.
     */
    override val id: Long
        get() = localId
}
