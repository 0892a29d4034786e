/*
 * Asks the share API to share a group, handing it a deferred action that calls the helper's group
 * sharing.
 */
package app.evletec

import app.evletec.SharingHelper.ShareApi
import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.database.models.GroupDBModel

internal fun shareGroupCoroutine(
    api: ShareApi,
    helper: SharingHelper,
    group: GroupDBModel,
    callback: ShareCallback
) = api.shareGroup(ShareGroupCallback(helper, group, callback))
