/*
 * Fetches the team's shared items as JSON, parses them into BulkModelFullData, keeps the groups
 * and hosts marked shared and decrypts each one through its adapter; a missing answer or body
 * yields Unavailable.
 */
package oh

import com.google.gson.Gson
import com.server.auditor.ssh.client.repositories.team.TeamRemoteRepository
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData
import re.EncryptedGroupsAdapter
import re.EncryptedHostsAdapter

/** The team's shared groups and hosts as the server keeps them, decrypted with the team key. */
class ExtensionInteractor(
    private val teamRemoteRepository: TeamRemoteRepository,
    private val groupsAdapter: EncryptedGroupsAdapter,
    private val hostsAdapter: EncryptedHostsAdapter,
    private val gson: Gson,
) {

    sealed class Result {
        data class Items(val groups: List<*>, val hosts: List<*>) : Result()
        object Unavailable : Result()
    }

    suspend fun fetchItems(): Result {
        val answer = teamRemoteRepository.fetchSharedItems() ?: return Result.Unavailable
        val bulk = gson.fromJson(answer, BulkModelFullData::class.java) ?: return Result.Unavailable
        // Comparing with true also drops items whose shared flag is null, and the output lists
        // keep the server's order.
        return Result.Items(
            bulk.groups.filter { it.shared == true }.map(groupsAdapter::decrypt),
            bulk.hosts.filter { it.shared == true }.map(hostsAdapter::decrypt),
        )
    }
}
