/*
 * Delivers a finished share result to the callback.
 */
package app.evletec

import app.evletec.SharingHelper.ShareCallback
import app.evletec.SharingHelper.ShareResult

/**
 * The result must be a Success; any other variant makes the cast throw.
 */
internal suspend fun reportResultCoroutine(callback: ShareCallback, result: ShareResult) =
    callback.onSuccess((result as ShareResult.Success).value)
