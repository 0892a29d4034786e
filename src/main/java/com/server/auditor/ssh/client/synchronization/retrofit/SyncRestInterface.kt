/*
 * Declares the sync service's endpoints for Retrofit, which builds the implementation and turns
 * each method into an HTTP request on its annotated path, with @Body objects serialised to JSON
 * and @Path and @Query values put into the URL. Two calling styles are mixed: suspend functions
 * return a Response, which does not throw on an error status, so callers must check isSuccessful,
 * while network failures still throw. The plain functions return a Call that does nothing until
 * the caller executes or enqueues it. Many bodies and answers are raw JsonObject or ResponseBody,
 * so their fields are read by name where they are used.
 */
package com.server.auditor.ssh.client.synchronization.retrofit

import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugeToken
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugoChannelTokenList
import com.server.auditor.ssh.client.synchronization.api.models.user.CentrifugoClientId
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.UserAuthModel
import com.server.auditor.ssh.client.synchronization.api.models.user.BulkAccountResponse
import com.google.gson.JsonObject
import retrofit2.Call
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.DELETE
import retrofit2.http.Query
import okhttp3.ResponseBody

/** The sync service's REST API, relative to the base URL that RetrofitHelper sets. */
interface SyncRestInterface {
    /**
     * Fetches the connection token for the real-time channel service as a CentrifugeToken. As with
     * every Response-returning method here, body() is null unless the status is successful, so
     * callers read errorBody() for a failure instead.
     */
    @GET("api/v1/centrifugo/token/")
    suspend fun requestCentrifugoToken(): Response<CentrifugeToken>

    /**
     * Posts the CentrifugoClientId as the JSON body and gets back a CentrifugoChannelTokenList.
     * The call suspends until the answer arrives, so it must be made from a coroutine, and the
     * returned Response has to be checked before its list is used.
     */
    @POST("api/v1/centrifugo/subscribe/")
    suspend fun requestPrivateSubscriptionToken(@Body clientId: CentrifugoClientId): Response<CentrifugoChannelTokenList>

    /**
     * Posts with no body at all. Response<Unit> makes Retrofit discard any answer body, so the
     * caller learns only the status code, for example 200 for success or 4xx when the server
     * refuses.
     */
    @POST("api/v1/quick-import/email/")
    suspend fun sendQuickImportPromoEmail(): Response<Unit>

    /** A stored attachment (a user's avatar image) by its id. */
    @GET("api/v1/attachments/{id}/")
    suspend fun getAttachment(@Path("id") id: Int): Response<ResponseBody>

    /** The team encryption key as encrypted for this user. */
    @GET("api/v1/encryption/team-key/")
    fun getTeamEncryptionKey(): Call<EncryptedEncryptionKey>

    /**
     * Sends a NewEncryptedEncryptionKey. Gson leaves null fields out of the JSON by default, so
     * when publicKey is null the request carries only "team_key_id" and "encrypted_key". The
     * answer has the same shape that getTeamEncryptionKey reads on this same path.
     */
    @POST("api/v1/encryption/team-key/")
    fun postTeamEncryptionKey(@Body key: NewEncryptedEncryptionKey): Call<EncryptedEncryptionKey>

    /**
     * The GET half of a pair with postPersonalKeySet on the same path. Being a Call, execute()
     * blocks the calling thread, and Android forbids network access on the main thread, so a
     * synchronous caller must run it elsewhere or use enqueue.
     */
    @GET("api/v1/encryption/personal-key-set/")
    fun getPersonalKeySet(): Call<EncryptedPersonalKeySet>

    /**
     * Uploads a whole EncryptedPersonalKeySet. Its id and resourceUri are nullable, and Gson omits
     * null fields by default, so a set that does not yet have them is posted with only the three
     * key strings.
     */
    @POST("api/v1/encryption/personal-key-set/")
    fun postPersonalKeySet(@Body keySet: EncryptedPersonalKeySet): Call<EncryptedPersonalKeySet>

    /**
     * Loads the account in a single request, parsed into BulkAccountResponse. A Retrofit Call
     * object can be executed only once, so a second attempt needs clone() or a fresh call from
     * this method.
     */
    @GET("api/v1/account/bulk/")
    fun getBulkAccount(): Call<BulkAccountResponse>

    /** Sends the local changes of every synced table at once; the answer carries what changed on the server. */
    @POST("api/v1/terminal/bulk/")
    fun postBulk(@Body bulk: JsonObject): Call<com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData>

    /** Marks this device active on the account. */
    @POST("api/v1/devices/activate/")
    fun activateDevice(): Call<ResponseBody>

    /** The REST sign-in with username and password (and a one-time code when two-factor is on). */
    @POST("api/v4/login/")
    suspend fun login(@Body userAuthModel: UserAuthModel): Response<AuthResponseModel>

    /** Invites an address to the user's team with the given role. */
    @POST("api/v1/team/invites/")
    suspend fun inviteTeamMember(@Body invite: JsonObject): Response<ResponseBody>

    /** Asks the server to open a customer survey for the signed-in user. */
    @POST("api/v1/customer-survey/initialize/")
    suspend fun postRequestCustomerSurveyInitialization(): Response<ResponseBody>

    /** An answer of the customer survey: "action", "rating", "user_rated_at" and "comment". */
    @POST("api/v1/customer-survey/data/")
    suspend fun postCustomerSurveyData(@Body body: JsonObject): Response<ResponseBody>

    /** The in-app messages (notifications, surveys, prompts) the server holds for the signed-in user. */
    @GET("api/v1/in-app-messages/")
    suspend fun getInAppMessages(): Response<List<com.server.auditor.ssh.client.navigation.InAppMessage>>

    /** Publishes this device's public key. */
    @POST("api/v1/encryption/public-key/")
    suspend fun storePublicKey(@Body body: com.server.auditor.ssh.client.synchronization.api.models.user.StorePublicKeyRequestBody): Response<ResponseBody>

    /** The public keys of the team's devices. */
    @GET("api/v1/encryption/team-public-keys/")
    suspend fun requestPublicKeys(): Response<com.server.auditor.ssh.client.synchronization.api.models.user.TeamPublicKeysByDevices>

    /** The account's devices whose app is too old for the new encryption scheme. */
    @GET("api/v1/encryption/check-setup/devices/")
    suspend fun getStaleDevices(): Response<app.setup.CheckingSetupRepository.StaleDevices>

    /** The team's members who have not moved to the new encryption scheme. */
    @GET("api/v1/encryption/check-setup/members/")
    suspend fun getStaleMembers(): Response<app.setup.CheckingSetupRepository.StaleMembers>

    /** Asks the server to grant the signed-in user the introductory offer (a free Pro trial). */
    @POST("api/v1/introductory-offer/activate/")
    suspend fun postActivateIntroductoryOffer(): Response<ResponseBody>

    /** A page of the account's connection history, newest first; "meta.next" is set while more pages follow. */
    @GET("api/v1/terminal/history/")
    fun getHistory(@Query("limit") limit: Int?, @Query("offset") offset: Int?): Call<JsonObject>

    /** Clears the account's whole connection history. */
    @DELETE("api/v1/terminal/history/")
    fun deleteHistory(): Call<ResponseBody>

    /** A nonce for the Play Integrity check of a sign-up. */
    @POST("api/v1/play-integrity/nonce/")
    suspend fun requestPlayIntegrityNonce(): Response<com.server.auditor.ssh.client.synchronization.api.models.PlayIntegrityNonceResponse>

    /** Whether an account belongs to the identity of a Firebase token (a Google or Apple sign-in). */
    @POST("api/v1/account/firebase/")
    suspend fun checkFirebaseAccount(@Body body: JsonObject): Response<ResponseBody>

    /** Mails the account of this "email" a link to reset its password. */
    @POST("api/v1/account/reset-password/")
    suspend fun resetPassword(@Body body: JsonObject): Response<ResponseBody>

    /** New salts for the keys of a password change; the account keeps its salts until the change is done. */
    @POST("api/v1/account/crypto-spec/")
    fun regenerateCryptoSpec(): Call<com.server.auditor.ssh.client.synchronization.api.models.CryptoSpec>

    /** Changes the account's password; the answer is the account's new API key. */
    @POST("api/v1/account/change-password/")
    fun changePassword(@Body model: com.server.auditor.ssh.client.synchronization.api.models.changepassword.ChangePasswordModel): Call<com.server.auditor.ssh.client.synchronization.api.models.ApiKey>

    /** Changes the device-held password of an SSO account; the answer is the account's new API key. */
    @POST("api/v4.1/account/change-password/")
    fun changeDevicePassword(@Body body: JsonObject): Call<com.server.auditor.ssh.client.synchronization.api.models.ApiKey>

    /**
     * A security token for a sensitive account change: for the signed-in user in exchange for the
     * password ("password"), or in exchange for a token the server sent ("token").
     */
    @POST("api/v1/account/security-token/")
    suspend fun requestSecurityToken(@Body body: JsonObject): Response<JsonObject>

    /** Changes the account's username (its email), authorised by a security token. */
    @POST("api/v1/account/change-username/")
    suspend fun changeUsername(@Body body: JsonObject): Response<JsonObject>

    /** Asks the server to extend the signed-in user's Pro trial; the answer holds "valid_until". */
    @POST("api/v1/subscription/trial/extend/")
    suspend fun postExtendTrial(): Response<ResponseBody>

    /** Starts a team trial: "team_name", "license_type_id", "product_id"; the answer holds "valid_until". */
    @POST("api/v1/subscription/team-trial/")
    suspend fun postCreateTeamTrial(@Body body: JsonObject): Response<ResponseBody>

    /** Closes the owner's ended team trial (the team is deactivated). */
    @POST("api/v1/subscription/team-trial/deactivate/")
    suspend fun postDeactivateTeamTrial(): Response<ResponseBody>

    /** Turns on two-factor authentication: "phone_number" gets the codes; the answer holds "authy_id". */
    @POST("api/v1/account/two-factor/")
    suspend fun enableTwoFactorAuth(@Body body: JsonObject): Response<JsonObject>

    /** Whether an account has this "email" ("recaptcha": the token of the check); the answer holds "account_exists". */
    @POST("api/v1/account/check-email/")
    suspend fun checkEmail(@Body body: JsonObject): Response<ResponseBody>

    /** Has the server check a Google Play purchase with the store and put the account on its plan. */
    @POST("api/v1/subscription/google-play/")
    suspend fun acknowledgeGooglePlayPurchase(@Body body: JsonObject): Response<ResponseBody>

    /** Asks the server to extend the signed-in owner's team trial; the answer holds "valid_until". */
    @POST("api/v1/subscription/team-trial/extend/")
    suspend fun postExtendTeamTrial(): Response<ResponseBody>

    /** A bulk request whose answer is read as the server sent it (the account's records). */
    @POST("api/v1/terminal/bulk/")
    suspend fun postBulkForAnswer(@Body bulk: JsonObject): Response<ResponseBody>

    /** The login page of the enterprise SSO of this "email"'s domain; the answer holds "login_url". */
    @POST("api/v1/account/sso/login-url/")
    suspend fun getSsoLoginUrl(@Body body: JsonObject): Response<ResponseBody>
}
