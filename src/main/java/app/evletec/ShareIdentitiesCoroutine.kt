/*
 * Asks the share API to share the given identities, then continue with the group.
 */
package app.evletec

import app.evletec.SharingHelper.ShareApi
import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.database.models.GroupDBModel

internal fun shareIdentitiesCoroutine(
    api: ShareApi,
    ids: Array<Long>,
    helper: SharingHelper,
    group: GroupDBModel,
    withHosts: Boolean,
    callback: ShareCallback
) = api.shareIdentities(
    ids,
    ShareIdentitiesCallback(helper, group, ids, withHosts, callback)
)
