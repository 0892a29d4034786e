/*
 * Suspending wrapper that shares a key snapshot through the helper.
 */
package app.evletec

internal suspend fun shareKeyCoroutine(
    helper: SharingHelper,
    snapshot: ShareSnapshot,
    withHosts: Boolean
) = SharingHelper.shareKey(helper, snapshot, withHosts)
