package com.server.auditor.ssh.client.navigation

import analytics.Analytics
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.server.auditor.ssh.client.app.TermiusStorage
import oe.ApiKeyStore
import oe.IdentityStore
import oe.InsensitiveKeyValueStore
import oe.KeyValueRepository
import oe.SyncStore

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

    /**
     * The notification area's state for the drawer headers and the notifications list: whether a
     * sync is running, the text by the bell and the in-app messages. No in-app message source is
     * reached from here, so the list stays empty and the bell shows no text.
     */
    fun containers(): LiveData<InAppMessageContainer> =
        termiusStorage.syncInProgress.map { syncing ->
            InAppMessageContainer(syncing == true, "", emptyList<InAppMessage>())
        }
}
