package com.server.auditor.ssh.client.navigation

import analytics.Analytics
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
)
