/*
 * Deferred action that shares a group's identities, keeping every argument for the moment it runs.
 */
package app.evletec

import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.database.models.GroupDBModel

internal class ShareIdentitiesCallback(
    private val helper: SharingHelper,
    private val group: GroupDBModel,
    private val ids: Array<Long>,
    private val withHosts: Boolean,
    private val callback: ShareCallback
) : () -> Unit {
    override fun invoke() {
        // Goes through the helper's static entry point, passing the same ids, group, host flag and
        // callback captured at construction.
        SharingHelper.shareGroupIdentities(helper, group, ids, withHosts, callback)
    }
}
