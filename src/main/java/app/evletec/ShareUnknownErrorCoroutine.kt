/*
 * Reports a sharing failure to an error callback with a fixed localized unknown-error message and
 * no exception detail.
 */
package app.evletec

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication

private class ShareUnknownErrorCoroutine(
    private val callback: ErrorCallback
) {

    suspend operator fun invoke() {
        callback.onError(TermiusApplication.getAppContext().getString(R.string.unknown_error_happened_while_sharing))
    }
}
