/*
 * Calls the trial extension endpoint and maps each way the call can end to one Result.
 */
package oh

import com.google.gson.JsonParser
import com.server.auditor.ssh.client.repositories.team.TrialRemoteRepository
import java.io.IOException

/** Asks for the team trial's extension and tells how it ended. */
class TrialUseCase(private val trialRemoteRepository: TrialRemoteRepository) {

    sealed class Result {
        /** [expiryDate]: the new end of the trial, in the server's date form. */
        data class Success(val expiryDate: String) : Result()
        /** The server refused: the trial was extended once already. */
        object Failure : Result()
        /** Nobody is signed in, so nothing was asked yet. */
        object Pending : Result()
        /** The server could not be reached or did not answer the request. */
        object Processing : Result()
    }

    suspend fun extendTrial(): Result {
        // A null from the repository means no request went out, and an IOException during the call
        // means the server gave no answer.
        val response = try {
            trialRemoteRepository.extendTeamTrial() ?: return Result.Pending
        } catch (e: IOException) {
            return Result.Processing
        }
        return when {
            // A success body is read as a JSON object, and its valid_until string becomes the
            // expiry date.
            response.isSuccessful -> Result.Success(
                JsonParser.parseString(response.body()?.string().orEmpty()).asJsonObject.get("valid_until").asString
            )
            // Other failing codes, such as 500, end as Processing, just like a lost connection.
            response.code() == 400 || response.code() == 403 -> Result.Failure
            else -> Result.Processing
        }
    }
}
