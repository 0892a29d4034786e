/*
 * Each call launches its own coroutine in a new scope on the background dispatcher and returns at
 * once. The file write and every failure reduce to one boolean, which picks the callback on the
 * main dispatcher.
 */
package keyexport

import android.content.ContentResolver
import android.net.Uri
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ErrorLogger

/**
 * Writes a key's public key line to a file the user picked, on the background dispatcher, and
 * reports the outcome on the main thread. A key without a public key is an error.
 */
class PublicKeyExporter(
    private val background: CoroutineDispatcher,
    private val contentResolver: ContentResolver,
    private val errorLogger: ErrorLogger,
) {

    interface Callback {
        fun onError()
        fun onSuccess()
    }

    fun exportPublicKey(sshKey: SshKeyDBModel, fileUri: Uri, callback: Callback) {
        CoroutineScope(background).launch {
            val written = try {
                val publicKey = sshKey.publicKey
                if (publicKey.isNullOrEmpty()) {
                    false
                } else {
                    // Mode "wt" truncates the target, so an older, longer file is fully replaced.
                    // A null stream from the resolver counts as a failure.
                    contentResolver.openOutputStream(fileUri, "wt")?.use {
                        // The key text is written as UTF-8 exactly as stored, with nothing
                        // appended.
                        it.write(publicKey.toByteArray(Charsets.UTF_8))
                        true
                    } ?: false
                }
            } catch (e: Exception) {
                errorLogger.logException(e)
                false
            }
            withContext(Dispatchers.Main) {
                if (written) callback.onSuccess() else callback.onError()
            }
        }
    }
}
