/*
 * Reads a cached team member count from the key-value storage on the I/O dispatcher.
 */
package com.server.auditor.ssh.client.repositories.team

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import storage.KeyValueStorage

/** The size of the user's team as the team screens cached it in the key-value storage. */
class TransferStarter(
    private val keyValueStorage: KeyValueStorage,
    private val ioDispatcher: CoroutineDispatcher,
) {
    /** Members other than the owner; 0 when nothing is cached. */
    suspend fun getMembersCount(): Int = withContext(ioDispatcher) {
        // The stored bytes are read as text and parsed as an integer: the bytes of "3" give 3.
        // Missing or non-numeric data gives 0.
        keyValueStorage.getBytes(KEY_MEMBERS_COUNT, null)?.let { String(it).toIntOrNull() } ?: 0
    }

    private companion object {
        const val KEY_MEMBERS_COUNT = "7465616d5f6d656d626572735f636f756e74"
    }
}
