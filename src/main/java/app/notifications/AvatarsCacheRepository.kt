/*
 * Keeps image bytes as files in the app's private files directory, one subdirectory per kind and
 * one file per numeric id. A save returns a file URI, and a lookup returns one only when the file
 * exists.
 */
package app.notifications

import android.net.Uri
import com.server.auditor.ssh.client.app.TermiusApplication
import java.io.File

/**
 * Files kept on the device for user avatars and in-app message attachments. A null payload is
 * recorded as "nothing there": any stored file for that id is removed.
 */
class AvatarsCacheRepository {

    /**
     * The directory is created on every access, so a first save or lookup never meets a missing
     * folder.
     */
    private fun dir(name: String): File =
        File(TermiusApplication.getTermiusAppContext().filesDir, name).apply { mkdirs() }

    private fun store(file: File, bytes: ByteArray?): Uri? {
        if (bytes == null) {
            file.delete()
            return null
        }
        // Overwrites any earlier file for the id; for example, user 42's avatar is always
        // avatars/42.
        file.writeBytes(bytes)
        return Uri.fromFile(file)
    }

    private fun uriOf(file: File): Uri? = if (file.exists()) Uri.fromFile(file) else null

    fun saveAvatar(userId: Int, bytes: ByteArray?): Uri? = store(File(dir(AVATARS), "$userId"), bytes)

    fun getImageUri(userId: Int): Uri? = uriOf(File(dir(AVATARS), "$userId"))

    fun storeAttachment(messageId: Int, bytes: ByteArray?): Uri? =
        store(File(dir(ATTACHMENTS), "$messageId"), bytes)

    fun getUri(messageId: Int): Uri? = uriOf(File(dir(ATTACHMENTS), "$messageId"))

    private companion object {
        const val AVATARS = "avatars"
        const val ATTACHMENTS = "attachments"
    }
}
