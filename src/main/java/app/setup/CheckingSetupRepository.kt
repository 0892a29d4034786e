/*
 * Asks the sync API for the account's stale devices or stale team members and turns the HTTP
 * outcome into one Result. Both public calls go through request, which gets the REST interface
 * from the factory and runs the call on the network dispatcher. It then sorts the answer into
 * success, a server refusal, a network failure or any other failure. Nothing is cached or shared
 * between calls.
 */
package app.setup

import app.di.RestApiClientFactory
import com.google.gson.annotations.SerializedName
import com.server.auditor.ssh.client.synchronization.api.models.newcrypto.StaleDeviceObject
import java.io.IOException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import retrofit2.Response

/**
 * Asks the server which of the account's devices (and, for a team owner, which team members) still
 * run an app too old for the new encryption scheme.
 */
class CheckingSetupRepository(
    private val restApiClientFactory: RestApiClientFactory,
    private val networkDispatcher: CoroutineDispatcher,
) {

    /** A team member who has not yet moved to the new encryption scheme. */
    data class MemberRecord(
        @SerializedName("id") val id: Long,
        @SerializedName("email") val email: String?,
    )

    class StaleDevices(@SerializedName("objects") val objects: List<StaleDeviceObject>)

    class StaleMembers(@SerializedName("objects") val objects: List<MemberRecord>)

    sealed class Result {
        class DevicesToUpdate(val value: StaleDevices) : Result()
        class DevicesAndMembersToUpdate(val value: StaleMembers) : Result()

        /** The server refused the check; value says with which status. */
        class Error(val value: Throwable) : Result()
        /**
         * The request never got a whole answer because the call threw an IOException.
         */
        object NetworkError : Result()

        /** The check could not be made or its answer read. */
        object Exception : Result()
    }

    suspend fun checkSetup(): Result = request(
        { it.getStaleDevices() }, { Result.DevicesToUpdate(it) }
    )

    suspend fun checkSetupWithMembers(): Result = request(
        { it.getStaleMembers() }, { Result.DevicesAndMembersToUpdate(it) }
    )

    private suspend fun <T> request(
        call: suspend (com.server.auditor.ssh.client.synchronization.retrofit.SyncRestInterface) -> Response<T>,
        success: (T) -> Result,
    ): Result {
        // Without a REST interface no request is made, and the result is Exception.
        val restInterface = restApiClientFactory.getSyncRestInterface() ?: return Result.Exception
        return try {
            val response = withContext(networkDispatcher) { call(restInterface) }
            val body = response.body()
            when {
                response.isSuccessful && body != null -> success(body)
                // A 2xx answer with no body, such as a 204, cannot become the expected type.
                response.isSuccessful -> Result.Exception
                else -> Result.Error(IOException("Checking setup answered ${response.code()}"))
            }
        } catch (e: IOException) {
            // Only exceptions thrown by the call land here; the IOException built for an error
            // status is wrapped in Error and never thrown.
            Result.NetworkError
        } catch (e: RuntimeException) {
            // Covers failures such as a Gson parse error on a malformed body, which are
            // RuntimeExceptions.
            Result.Exception
        }
    }
}
