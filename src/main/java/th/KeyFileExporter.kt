/*
 * Writes an SSH key's public part, as text bytes, into the document behind a Uri on the given
 * dispatcher, then reports completion.
 */
package th

import android.content.ContentResolver
import android.net.Uri
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import j7.FileNameProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/** Writes a key's public part into a document the user picked, then calls [onExported]. */
class KeyFileExporter(
    private val dispatcher: CoroutineDispatcher,
    private val contentResolver: ContentResolver,
    private val fileNameProvider: FileNameProvider,
) {

    suspend fun exportPublicKey(key: SshKeyDBModel, uri: Uri, onExported: () -> Unit) {
        withContext(dispatcher) {
            // When openOutputStream returns null nothing is written, but onExported still runs;
            // use closes the stream even if write throws.
            contentResolver.openOutputStream(uri)?.use { it.write(key.publicKey.toByteArray()) }
        }
        // Runs after withContext returns, so on the caller's dispatcher rather than the IO one.
        onExported()
    }
}
