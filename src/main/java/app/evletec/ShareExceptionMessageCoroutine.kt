/*
 * Reports a sharing failure to an error callback with the exception's own message, or a localized
 * unknown-error string when that message is null.
 */
package app.evletec

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication

private class ShareExceptionMessageCoroutine(
    private val callback: ErrorCallback,
    private val exception: Exception
) {

    suspend operator fun invoke() {
        callback.onError(
            exception.message ?: TermiusApplication.getAppContext()
                .getString(R.string.unknown_error_happened_while_sharing)
        )
    }
}
