package com.server.auditor.ssh.client.interactors

import app.di.PreferenceStore
import app.notifications.CentrifugeTokenRepository
import app.notifications.KeyValueStorageWrapper
import app.notifications.SyncChannelTokenRepository
import com.google.gson.Gson
import com.server.auditor.ssh.client.repositories.team.TeamMembersOnlineCacheRepository
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper
import kotlinx.coroutines.CoroutineDispatcher

/** The real-time sync session: its channel tokens, the online team members and the sync it starts. */
class SessionInteractor(
    private val teamMembersOnlineCache: TeamMembersOnlineCacheRepository,
    private val keyValueStorageWrapper: KeyValueStorageWrapper,
    private val centrifugeTokenRepository: CentrifugeTokenRepository,
    private val syncChannelTokenRepository: SyncChannelTokenRepository,
    private val preferenceStore: PreferenceStore,
    private val gson: Gson,
    private val syncServiceHelper: SyncServiceHelper,
    private val dispatcher: CoroutineDispatcher,
)
