/*
 * Turns the interactor's live message containers into a `StateFlow` of `LoadResult` for UI
 * collectors. Each container emission is mapped: while syncing, the state is `Failure`. Otherwise
 * each in-app message with a recognised link becomes a `Notification`, and all other messages are
 * dropped. Detailed notifications also mark their message read and get a QR code `Uri`, first from
 * the survey store and otherwise by downloading the attachment and storing it. Dismiss and clear
 * calls go straight to the interactor.
 */
package app.notifications

import android.net.Uri
import androidx.lifecycle.asFlow
import app.api.AttachmentRepository
import app.di.ServiceLocator
import app.notifications.model.DetailedNotification
import app.notifications.model.KexNotification
import app.notifications.model.Notification
import app.sharing.util.DateConverter
import com.server.auditor.ssh.client.interactors.ReadStatusTracker
import com.server.auditor.ssh.client.navigation.InAppMessage
import com.server.auditor.ssh.client.navigation.NotificationsInteractor
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.stateIn

class NotificationsStore(
    private val interactor: NotificationsInteractor,
    externalScope: CoroutineScope
) {
    /** Current [LoadResult] of the notifications */
    val state: StateFlow<LoadResult>

    private val preferences: ReadStatusTracker = ServiceLocator.INSTANCE.credentialsInteractor
    private val attachmentRepository: AttachmentRepository = ServiceLocator.INSTANCE.sharingRepository

    /**
     * The `LiveData` is converted to a flow, so it is only collected while `state` is being
     * collected upstream.
     */
    private val notificationsLiveData = interactor.containers().asFlow()

    /**
     * `WhileSubscribed(5000)` keeps the upstream running for five seconds after the last
     * subscriber leaves. The initial empty `Success` means early collectors see an empty list
     * rather than `Failure`.
     */
    init {
        // `mapLatest` cancels a conversion still in progress, such as a slow attachment download,
        // when a newer container arrives, so results for an outdated list are never published.
        state = notificationsLiveData.mapLatest { containers ->
            when {
                containers.isSyncing -> {
                    LoadResult.Failure
                }
                else -> {
                    val notifications = mutableListOf<Notification>()
                    // Message order is kept, and messages that convert to null are skipped.
                    containers.inAppMessages.forEach { message ->
                        convertNotification(message)?.let { notifications.add(it) }
                    }
                    LoadResult.Success(notifications)
                }
            }
        }.stateIn(
            scope = externalScope,
            started = SharingStarted.WhileSubscribed(5000),
            initialValue = LoadResult.Success(emptyList())
        )
    }

    /**
     * Dismisses first, then flags that a refresh is required.
     */
    fun dismissNotification(id: Int) {
        interactor.dismiss(id)
        interactor.setRefreshRequired(true)
    }

    fun clearNotifications() {
        interactor.clearAll()
    }

    private suspend fun convertNotification(message: InAppMessage): Notification? {
        // The message time is converted to milliseconds and formatted with the fixed English
        // medium date format, whatever the device locale.
        val date = DATE_FORMAT.format(Date(DateConverter.toMillis(message.time)))
        // The link must match one of these strings exactly. Any other link returns null, so the
        // message is left out of the list.
        return when (message.link) {
            "termius-message://kex" -> {
                buildDetailedNotification(date, message)
            }
            "termius-message://rooted" -> {
                buildKexNotification(date, message)
            }
            "termius-message://migrate-to-new-crypto" -> {
                buildKexNotification(date, message)
            }
            else -> null
        }
    }

    private suspend fun buildDetailedNotification(
        date: String,
        message: InAppMessage
    ): DetailedNotification? {
        val attributes = message.attributes
        val username = attributes?.username
        // A missing id becomes -1, so it fails the check below just like a negative id.
        val messageId = attributes?.messageId ?: -1
        if(username.isNullOrEmpty() || messageId < 0){
            return null
        }
        // The message is marked read before the `Uri` lookup, so this happens even if no `Uri` is
        // found.
        preferences.markAsRead(message.id)
        val repo = ServiceLocator.INSTANCE.surveyStore
        // The stored `Uri` is used when present, and the attachment is only fetched when it is
        // null.
        val uri = repo.getUri(messageId) ?: resolveUri(messageId)

        return DetailedNotification(
            id = message.id,
            title = message.title,
            username = username,
            date = date,
            isRead = message.isRead,
            link = message.link,
            data = message.description,
            qrCodeUri = uri,
            messageId = messageId
        )
    }

    private fun buildKexNotification(
        date: String,
        message: InAppMessage
    ): KexNotification{
        return KexNotification(
            id = message.id,
            title = message.title,
            note = message.text,
            date = date,
            isRead = message.isRead,
            link = message.link,
            data = message.description
        )
    }

    /**
     * Downloads the attachment for `messageId` and returns the `Uri` that `storeAttachment` gives
     * back. A missing attachment is stored as null bytes, and any other result yields a null `Uri`
     * without storing anything.
     */
    private suspend fun resolveUri(messageId: Int): Uri? {
        return when (val result =
            attachmentRepository.getAttachment(messageId)) {
            is AttachmentRepository.AttachmentResult.AttachmentData -> {
                ServiceLocator.INSTANCE.surveyStore.storeAttachment(
                    messageId,
                    result.bytes
                )
            }
            is AttachmentRepository.AttachmentResult.AttachmentMissing -> {
                ServiceLocator.INSTANCE.surveyStore.storeAttachment(
                    messageId,
                    null
                )
            }
            else -> null // any other result leaves the uri empty
        }
    }

    /**
     * `Success` holds the converted notifications, possibly an empty list, and `Failure` is
     * emitted while the containers are syncing.
     */
    sealed class LoadResult {
        data class Success(val notifications: List<Notification>) : LoadResult()
        object Failure : LoadResult()
    }

    companion object {

        private val DATE_FORMAT =
            DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.ENGLISH)
    }

}
