/*
 * Keeps the in-app message list in one LiveData, which background loads from the sync REST API
 * fill and main-thread dismissals trim. containers() joins it with the storage's sync flag into
 * InAppMessageContainer values. Dismissed ids are remembered for this object's life, so a later
 * load filters them out of the server's answer.
 */
package com.server.auditor.ssh.client.navigation

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import app.di.ServiceLocator
import com.server.auditor.ssh.client.app.TermiusStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import oe.ApiKeyStore
import oe.IdentityStore
import oe.InsensitiveKeyValueStore
import oe.KeyValueRepository
import oe.SyncStore
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

/** The in-app notifications of the signed-in user. */
class NotificationsInteractor(
    private val insensitiveKeyValueStore: InsensitiveKeyValueStore,
    private val identityStore: IdentityStore,
    private val apiKeyStore: ApiKeyStore,
    private val keyValueRepository: KeyValueRepository,
    private val analytics: Analytics,
    private val syncStore: SyncStore,
    private val termiusStorage: TermiusStorage,
) {

    private val messages = MutableLiveData<List<InAppMessage>>(emptyList())
    /** Messages the user dismissed; a later load from the server does not bring them back. */
    private val dismissed: MutableSet<Int> = ConcurrentHashMap.newKeySet()
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /**
     * The notification area's state for the drawer headers and the notifications list: whether a
     * sync is running, the unread count by the bell and the in-app messages. Each time it gets an
     * observer, the messages are loaded again from the server (signed-in users only).
     */
    fun containers(): LiveData<InAppMessageContainer> {
        // Every call makes a new mediator, and each time that mediator gains its first active
        // observer, onActive starts a server load.
        val result = object : MediatorLiveData<InAppMessageContainer>() {
            override fun onActive() {
                super.onActive()
                refresh()
            }
        }
        // Rebuilds from the current values of both sources, whichever one fired. For example, two
        // messages with one read and no sync give false, "1" and the list. With none unread, the
        // count is an empty string, not "0".
        val update = { _: Any? ->
            val list = messages.value.orEmpty()
            val unread = list.count { !it.isRead }
            result.value = InAppMessageContainer(
                termiusStorage.syncInProgress.value == true,
                if (unread > 0) unread.toString() else "",
                list
            )
        }
        result.addSource(termiusStorage.syncInProgress, update)
        result.addSource(messages, update)
        return result
    }

    /** Removes the message from the list (main thread). */
    fun dismiss(id: Int) {
        dismissed.add(id)
        // setValue needs the main thread. The id is recorded before the list changes, so a load
        // that filters after this point also drops it.
        messages.value = messages.value.orEmpty().filter { it.id != id }
    }

    fun setRefreshRequired(required: Boolean) {
        if (required) {
            refresh()
        }
    }

    /** Removes every message from the list (main thread). */
    fun clearAll() {
        messages.value.orEmpty().forEach { dismissed.add(it.id) }
        messages.value = emptyList()
    }

    private fun refresh() {
        // Without a REST interface nothing is loaded and the list stays as it is.
        val api = ServiceLocator.INSTANCE.apiKeyHolder.getSyncRestInterface() ?: return
        scope.launch {
            // A failed response, a null body or an IOException ends the load without touching the
            // list.
            val loaded = try {
                api.getInAppMessages().takeIf { it.isSuccessful }?.body()
            } catch (e: IOException) {
                null
            } ?: return@launch
            // postValue is used because this runs on an IO thread. dismissed is a concurrent set
            // because the main thread may add to it meanwhile.
            messages.postValue(loaded.filter { it.id !in dismissed })
        }
    }
}
