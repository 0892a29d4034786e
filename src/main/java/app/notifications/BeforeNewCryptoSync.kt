/*
 * Turns a callback-driven full sync into one suspending call that returns a Result. runFullSync
 * registers a SyncCallbackResultReceiver with SyncServiceHelper, tags the sync it starts with a
 * random request code, and resumes the coroutine only when a full-sync callback carrying that same
 * code arrives. The requestCode and listenerRegistered fields are shared between the call and its
 * callback. The listener is removed after the matching callback, on cancellation, or straight away
 * when the sync does not start.
 */
package app.notifications

import android.os.Bundle
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import kotlin.coroutines.resume
import kotlin.random.Random
import kotlinx.coroutines.suspendCancellableCoroutine

class BeforeNewCryptoSync(
    private val syncServiceHelper: SyncServiceHelper
) {

    /**
     * Code sent with the current request; a callback carrying any other code is ignored.
     */
    private var requestCode: Int = 0
    /**
     * Lets unregisterReceiver remove the listener once, even if both the callback path and the
     * cancellation handler run.
     */
    private var listenerRegistered: Boolean = false

    private fun unregisterReceiver(receiver: SyncCallbackResultReceiver) {
        if (listenerRegistered) {
            syncServiceHelper.removeListener(receiver)
            listenerRegistered = false
        }
    }

    sealed class Result {
        object Success : Result()
        object Cancelled : Result()

        /**
         * Sync finished with result code -1.
         */
        object Failed : Result()

        /**
         * Sync couldn't be started by SyncServiceHelper.
         */
        object NotStarted : Result()
        class Error(val code: Int) : Result()
    }

    companion object {}

    /**
     * Starts a full sync before new crypto through SyncServiceHelper
     * and returns its result wrapped into Result class
     */
    suspend fun runFullSync(): Result = suspendCancellableCoroutine { continuation ->
        val receiver = object : SyncCallbackResultReceiver {
            override fun onServiceCallback(resultCode: Int, resultData: Bundle?) {
                resultData?.let {
                    // Callbacks for other actions return early and leave the receiver registered,
                    // still waiting for its own result.
                    if (it.getString("bundle_action") != "action_full_sync") return
                    val requestCodePassed = it.getInt("before_new_crypto_sync_request_code")
                    if (requestCode != requestCodePassed) return
                    unregisterReceiver(this)

                    when {
                        // Any status from 200 to 201 counts as success; for example 404 falls
                        // through to Error(404).
                        resultCode in 200..201 -> continuation.resume(Result.Success)
                        resultCode == -1 -> continuation.resume(Result.Failed)
                        resultCode == -100 -> continuation.resume(Result.Cancelled)
                        else -> continuation.resume(Result.Error(resultCode))
                    }
                }
            }
        }

        // The listener is added before the sync is started, so a callback that comes back quickly
        // can still reach it.
        syncServiceHelper.addListener(receiver)
        listenerRegistered = true

        requestCode = Random.nextInt()
        if (syncServiceHelper.startSyncBeforeNewCrypto(
                        "before_new_crypto_sync_request_code", requestCode
                )
        ) {
            // On cancellation the listener is dropped, so a later callback cannot try to resume a
            // cancelled continuation.
            continuation.invokeOnCancellation { unregisterReceiver(receiver) }
        } else {

            // The listener is removed here since no callback for this request code will follow.
            unregisterReceiver(receiver)
            continuation.resume(Result.NotStarted)
        }
    }
}
