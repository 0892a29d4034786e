/*
 * First asks the server to end the team trial, then clears the team from local storage, and
 * answers with a two-case Result. The local step runs only after the server agrees. Nothing is
 * undone on the way, so a failure leaves local data as it was.
 */
package usecase

import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.repositories.team.TeamLocalRepository
import com.server.auditor.ssh.client.repositories.team.TeamRemoteRepository
import encryption.TransferMonitor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import sync.encryption.EncryptionKeyProvider

/**
 * Finishes the downgrade of an owner whose team trial ended: the server closes the team, then the
 * shared groups and hosts become the owner's own. They move from the team key ([teamKeys]) to the
 * personal key ([personalKeys]) when the sync that follows sends them again.
 */
class DowngradeUseCase(
    private val teamRemoteRepository: TeamRemoteRepository,
    private val teamLocalRepository: TeamLocalRepository,
    private val termiusStorage: TermiusStorage,
    teamKeys: TransferMonitor,
    personalKeys: EncryptionKeyProvider,
) {

    sealed class Result {
        object Success : Result()
        object Failure : Result()
    }

    /** Failure when nobody is signed in or the server did not close the team. */
    suspend fun execute(): Result {
        // The check short-circuits: with no apiKey the server is never called. A false answer from
        // deactivateTeamTrial also returns Failure before any local change.
        if (termiusStorage.apiKey == null || !teamRemoteRepository.deactivateTeamTrial()) {
            return Result.Failure
        }
        // This runs on the IO dispatcher with the storage handed in. An exception thrown here is
        // not caught, so it reaches the caller instead of becoming Failure.
        withContext(Dispatchers.IO) { teamLocalRepository.leaveTeam(termiusStorage) }
        return Result.Success
    }
}
