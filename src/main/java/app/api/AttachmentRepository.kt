/*
 * Fetches one attachment by id from the sync API and sorts the outcome into an AttachmentResult
 * that the caller branches on. Both the request and the reading of the body run on the network
 * dispatcher, so the caller's thread does not wait on I/O.
 */
package app.api

import app.di.RestApiClientFactory
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import java.io.IOException

/** Downloads stored attachments (users' avatar images) from the sync API. */
class AttachmentRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {
    sealed class AttachmentResult {
        class AttachmentData(val bytes: ByteArray) : AttachmentResult()
        object AttachmentMissing : AttachmentResult()
        object NetworkError : AttachmentResult()
        object Failure : AttachmentResult()
    }

    suspend fun getAttachment(id: Int): AttachmentResult {
        // No sync interface gives Failure, and no request is sent.
        val sri = restApiClientFactory.getSyncRestInterface() ?: return AttachmentResult.Failure
        return try {
            withContext(networkDispatcher) {
                val response = sri.getAttachment(id)
                val body = response.body()
                when {
                    // A success with a body reads all of its bytes into memory at once. A success
                    // without a body falls through to Failure.
                    response.isSuccessful && body != null -> AttachmentResult.AttachmentData(body.bytes())
                    // A 404 is kept apart from other failed codes: a 500, for example, ends as
                    // Failure.
                    response.code() == 404 -> AttachmentResult.AttachmentMissing
                    else -> AttachmentResult.Failure
                }
            }
        } catch (_: IOException) {
            // Only I/O failures, such as a lost connection, become NetworkError. Other exceptions
            // pass to the caller.
            AttachmentResult.NetworkError
        }
    }
}
