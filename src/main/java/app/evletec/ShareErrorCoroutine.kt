/*
 * Reports a sharing failure to the callback as a text message.
 */
package app.evletec

import app.evletec.SharingHelper.ShareCallback
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication

internal fun shareErrorCoroutine(callback: ShareCallback, throwable: Throwable) =
    callback.onError(
        throwable.message ?: TermiusApplication.getAppContext().getString(
            R.string.unknown_error_happened_while_sharing
        )
    )
