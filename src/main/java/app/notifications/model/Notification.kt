/*
 * Models the entries of the notifications screen as a closed set of two kinds that share common
 * fields.
 */
package app.notifications.model

import android.net.Uri

/** One entry of the notifications screen, built from an in-app message by NotificationsStore. */
sealed class Notification {
    /**
     * Every kind exposes these fields; DetailedNotification also carries messageId as a separate
     * field.
     */
    abstract val id: Int
    abstract val title: String?
    abstract val date: String
    /**
     * Read state is fixed in the object, so marking an entry read means building a copy.
     */
    abstract val isRead: Boolean
    abstract val link: String?
    abstract val data: String?
}

/** A message about a user's key exchange, with the QR code of its attachment when there is one. */
data class DetailedNotification(
    override val id: Int,
    override val title: String?,
    val username: String,
    override val date: String,
    override val isRead: Boolean,
    override val link: String?,
    override val data: String?,
    val qrCodeUri: Uri?,
    val messageId: Int,
) : Notification()

/** A plain message with a note (a rooted device, the move to the new encryption). */
data class KexNotification(
    override val id: Int,
    override val title: String?,
    val note: String?,
    override val date: String,
    override val isRead: Boolean,
    override val link: String?,
    override val data: String?,
) : Notification()
