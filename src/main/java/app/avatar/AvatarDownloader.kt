/*
 * Fetches a user's avatar through the attachment repository and stores the outcome in the avatar
 * cache: the image bytes when data comes back, or a null entry when the attachment is reported
 * missing.
 */
package app.avatar

import app.api.AttachmentRepository
import app.notifications.AvatarsCacheRepository
import kotlinx.coroutines.runBlocking

class AvatarDownloader(
    private val downloadUserAvatarApiRepository: AttachmentRepository,
    private val avatarsCacheRepository: AvatarsCacheRepository
) {
    private suspend fun downloadAvatar(userId: Long) {
        // Id 0 is skipped with no request and no cache write.
        if (userId == 0L) return
        val result: AttachmentRepository.AttachmentResult =
            downloadUserAvatarApiRepository.getAttachment(userId.toInt())
        if (result is AttachmentRepository.AttachmentResult.AttachmentData) {
            val imageData = result.bytes
            avatarsCacheRepository.saveAvatar(userId.toInt(), imageData)
        } else if (result is AttachmentRepository.AttachmentResult.AttachmentMissing) {
            // Any result other than data or missing leaves the cache untouched.
            avatarsCacheRepository.saveAvatar(userId.toInt(), null)
        }
    }

    fun downloadAvatarInBackground(userId: Long) {
        // runBlocking holds the calling thread until the download and the cache write finish.
        runBlocking { downloadAvatar(userId) }
    }
}
