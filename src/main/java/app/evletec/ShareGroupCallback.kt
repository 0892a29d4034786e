/*
 * Deferred action that shares one group once it is run.
 */
package app.evletec

import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.database.models.GroupDBModel

internal class ShareGroupCallback(
    private val helper: SharingHelper,
    private val group: GroupDBModel,
    private val callback: ShareCallback
) : () -> Unit {
    override fun invoke() {
        // The second argument is fixed to true, so hosts are always included when this runs.
        helper.shareGroup(group, true, callback)
    }
}
