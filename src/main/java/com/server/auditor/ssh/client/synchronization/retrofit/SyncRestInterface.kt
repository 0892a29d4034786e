package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugeToken
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugoChannelTokenList
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugoClientId
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserAuthModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import okhttp3.ResponseBody

/** The sync service's REST API, relative to the base URL that RetrofitHelper sets. */
interface SyncRestInterface {
    @GET("api/v1/centrifugo/token/")
    suspend fun requestCentrifugoToken(): Response<CentrifugeToken>

    @POST("api/v1/centrifugo/subscribe/")
    suspend fun requestPrivateSubscriptionToken(@Body clientId: CentrifugoClientId): Response<CentrifugoChannelTokenList>

    @POST("api/v1/quick-import/email/")
    suspend fun sendQuickImportPromoEmail(): Response<Unit>

    /** A stored attachment (a user's avatar image) by its id. */
    @GET("api/v1/attachments/{id}/")
    suspend fun getAttachment(@Path("id") id: Int): Response<ResponseBody>

    /** The REST sign-in with username and password (and a one-time code when two-factor is on). */
    @POST("api/v4/login/")
    suspend fun login(@Body userAuthModel: UserAuthModel): Response<AuthResponseModel>
}
