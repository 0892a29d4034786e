/*
 * Wraps the callback-based history sync in a suspend call that resumes once with the outcome.
 */
package app.notifications

import android.os.Bundle
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

/** Runs the connection-history sync through SyncServiceHelper and waits for its result. */
class LoadHistoryWatchRepository(private val syncServiceHelper: SyncServiceHelper) {

    sealed class Result {
        object Success : Result()

        /** The history sync could not be started. */
        object Failed : Result()

        /** The server answered with this status code. */
        class Error(val code: Int) : Result()

        /** The server was not reached. */
        object NetworkError : Result()
    }

    /**
     * The coroutine resumes exactly once: on the matching callback, or with Failed when the sync
     * does not start.
     */
    suspend fun runLoadHistory(): Result = suspendCancellableCoroutine { continuation ->
        val receiver = object : SyncCallbackResultReceiver {
            override fun onServiceCallback(resultCode: Int, resultData: Bundle?) {
                // The listener hears every sync action; callbacks for other actions are ignored
                // and it stays registered.
                if (resultData?.getString("bundle_action") != "action_history_sync") return
                // Unregistering before resuming keeps a second history callback from resuming the
                // continuation again.
                syncServiceHelper.removeListener(this)
                continuation.resume(
                    when (resultCode) {
                        in 200..201 -> Result.Success
                        // For example, 201 is Success, 0 is NetworkError, and 404 becomes
                        // Error(404).
                        0 -> Result.NetworkError
                        else -> Result.Error(resultCode)
                    }
                )
            }
        }
        // Registered before the sync starts so an early callback is not lost.
        syncServiceHelper.addListener(receiver)
        continuation.invokeOnCancellation { syncServiceHelper.removeListener(receiver) }
        if (!syncServiceHelper.startHistorySync(null, null)) {
            syncServiceHelper.removeListener(receiver)
            continuation.resume(Result.Failed)
        }
    }
}
