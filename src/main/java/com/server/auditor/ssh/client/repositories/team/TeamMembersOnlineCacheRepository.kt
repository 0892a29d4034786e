package com.server.auditor.ssh.client.repositories.team

import com.google.gson.Gson
import storage.KeyValueStorage

/** The team members seen online, cached as JSON in the key-value storage. */
class TeamMembersOnlineCacheRepository(
    private val keyValueStorage: KeyValueStorage,
    private val gson: Gson,
)
