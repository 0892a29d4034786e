/*
 * Reports a failure from host sharing to the callback as text.
 */
package app.evletec

import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication

internal fun shareHostsErrorCoroutine(callback: ShareCallback, exception: Exception) =
    callback.onError(
        exception.message ?: TermiusApplication.getAppContext().getString(
            R.string.unknown_error_happened_while_sharing
        )
    )
