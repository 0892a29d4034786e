/*
 * All session access happens on one executor thread, so connect, signIn, sendSrpProof and reset
 * run in call order and never overlap. The session is the shared state: connect sets it, or leaves
 * it null when the connection fails. send reads it, and reset closes and clears it. Callbacks
 * therefore arrive on that background thread, not the caller's. The login given to signIn is kept
 * and reused to fill the account's email and the student name.
 */
package grpc

import signin.SignInServer
import unnamed.`BulkAccountOuterClass$Subscription` as SubscriptionMessage
import unnamed.`BulkAccountV2OuterClass$BulkAccountV2` as BulkAccountV2
import unnamed.`DeviceInfo$DeviceInfoRequest` as DeviceInfoRequest
import unnamed.`Requests$FinalRequest` as FinalRequest
import unnamed.`Responses$GenericLoginResponseV2` as GenericLoginResponse
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The two-step SRP sign-in over the sign-in service's stream: signIn sends the login and device,
 * the server's challenge goes to onSrpChallenge, sendSrpProof answers it and the final reply goes
 * to onAccountLoaded. Error replies are told apart by their key. Calls run on one background
 * thread; reset drops the stream.
 */
class SignInGrpcRepository {

    interface Callback {
        fun onCredentialsRequired()
        fun onServerWarning(message: String)
        /**
         * The server's proof and the key material are passed on as received; nothing here checks
         * the proof or decrypts the key.
         */
        fun onAccountLoaded(
            serverProof: String,
            encryptedApiKey: String,
            salt: String,
            hmacSalt: String,
            sessionSalt: String,
            bulkAccount: SizeResultCallback,
        )
        fun onFailure(e: Exception)
        fun onCancelled()
        fun onAuthorizationFailed()
        fun onUnauthorized()
        fun onConnectionFailed()
        fun onVerificationNeeded()
        fun onAuthyTokenError(details: String)
        fun onConnectionError(message: String)
        fun onSrpError(message: String)
        fun onInvalidCredentials()
        fun onUnknownError(message: String)
        fun onInfo(message: String)
        fun onWarning(message: String)
        fun onFinishedWithError(message: String)
        fun onSrpChallenge(publicData: String, salt: String, identifier: String)
        fun onMessageError(message: String)
        fun onProtocolError(message: String)
        fun onRequestError(message: String)
        fun onServerStatus(code: String, message: String)
    }

    /**
     * A single thread keeps requests in order: a start queued by signIn always runs before a
     * finish queued later by sendSrpProof.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor()
    /**
     * The session is read and written only on the executor thread.
     */
    private var session: SignInServer.Session? = null
    /**
     * send drops a request without any callback while this is null.
     */
    private var callback: Callback? = null
    /**
     * Kept from signIn for use in toBulkAccount; it is empty until then.
     */
    private var login: String = ""

    fun connect(address: String, callback: Callback) {
        this.callback = callback
        executor.execute {
            // A failed connect is not reported here. The session stays null, and the next send
            // reports onConnectionFailed.
            session = try {
                SignInServer.connect(address)
            } catch (e: Exception) {
                null
            }
        }
    }

    fun signIn(
        login: String,
        otpToken: String,
        firebaseToken: String,
        androidIntegrityToken: String,
        deviceName: String,
        deviceDescription: String,
        deviceToken: String,
        osVersion: String,
        appVersion: String,
        pushManufacturer: String,
    ) {
        // Stored before the request is queued, so the final reply can use it.
        this.login = login
        val device = DeviceInfoRequest.newBuilder()
            .setName2(deviceName)
            .setSubName2(deviceDescription)
            .setToken2(deviceToken)
            .setPushToken2(pushManufacturer)
            .setOsVersion2(osVersion)
            .setAppVersion2(appVersion)
            .build()
        // The device details are serialized to bytes and passed to start along with the tokens.
        send { it.start(login, otpToken, firebaseToken, androidIntegrityToken, device.toByteArray()) }
    }

    fun sendSrpProof(publicKey: String, proof: String) {
        val request = FinalRequest.newBuilder().setPublicData2(publicKey).setProof2(proof).build()
        // Answers the challenge delivered to onSrpChallenge. After reset there is no session, so
        // it reports onConnectionFailed.
        send { it.finish(request.toByteArray()) }
    }

    fun reset() {
        executor.execute {
            // Queued like every other call, so requests already submitted finish before the
            // session closes.
            session?.close()
            session = null
        }
    }

    private fun send(call: (SignInServer.Session) -> ByteArray) {
        executor.execute {
            // With no callback the request is dropped without being sent.
            val callback = callback ?: return@execute
            val current = session
            if (current == null) {
                callback.onConnectionFailed()
                return@execute
            }
            try {
                // Parse errors and exceptions from the call itself both end in onFailure.
                handle(GenericLoginResponse.parseFrom(call(current)), callback)
            } catch (e: Exception) {
                callback.onFailure(e)
            }
        }
    }

    private fun handle(response: GenericLoginResponse, callback: Callback) {
        // The first section present wins, in this order: challenge, final reply, error. A reply
        // with none of them is a protocol error.
        when {
            response.hasInitialResponse() -> with(response.initialResponse) {
                callback.onSrpChallenge(publicData, salt, identifier)
            }

            response.hasFinalResponse() -> with(response.finalResponse) {
                callback.onAccountLoaded(
                    serverProof = proof,
                    encryptedApiKey = credentials.encryptedApiKey,
                    salt = credentials.salt,
                    hmacSalt = credentials.hmacSalt,
                    sessionSalt = sessionSalt,
                    bulkAccount = toBulkAccount(bulkAccount),
                )
            }

            response.hasError() -> with(response.error) {
                // Each error key maps to one callback. For example, key "srp" reaches onSrpError
                // with the message, and an unlisted key reaches onUnknownError.
                when (key) {
                    KEY_CREDENTIALS -> callback.onInvalidCredentials()
                    KEY_AUTHY_TOKEN -> callback.onAuthyTokenError(details)
                    KEY_VERIFICATION -> callback.onVerificationNeeded()
                    KEY_LEGACY_LOGIN -> callback.onCredentialsRequired()
                    KEY_SRP -> callback.onSrpError(message)
                    else -> callback.onUnknownError(message)
                }
            }

            else -> callback.onProtocolError("Empty sign-in response")
        }
    }

    /**
     * The reply's bulk account has no account section of its own: the account is the login that
     * signed in, a team account when the reply carries a team.
     */
    private fun toBulkAccount(bulk: BulkAccountV2): SizeResultCallback {
        // Whether a team is present decides isTeam, teamId, the two-factor flag and the Team
        // section.
        val team = if (bulk.hasTeam()) bulk.team else null
        return SizeResultCallback(
            trial = if (bulk.hasTrial()) with(bulk.trial) {
                // The trial id is always 0 and used is always true, whatever the server sent.
                SizeResultCallback.Trial(0, createdAt, validUntil, isActive, used = true)
            } else null,
            student = if (bulk.hasStudent()) with(bulk.student) {
                // The student name is the login, and the school stays null.
                SizeResultCallback.Student(0, login, null, isActive)
            } else null,
            personalSubscription = if (bulk.hasPersonalSubscription()) toSubscription(bulk.personalSubscription) else null,
            teamSubscription = if (bulk.hasTeamSubscription()) toSubscription(bulk.teamSubscription) else null,
            account = SizeResultCallback.Account(
                id = 0,
                teamId = team?.id,
                email = login.ifEmpty { null },
                isTeam = team != null,
                isActive = true,
                isVerified = true,
                isTwoFactorEnabled = team?.twoFactorAuth == true,
                isBlocked = false,
                featureToggles = SizeResultCallback.FeatureToggles(emptyList()),
                authorizedFeatures = null,
                firstName = null,
                lastName = null,
                phone = null,
                address = null,
                city = null,
                country = null,
                avatarUrl = null,
                periodInfo = null,
                language = null,
                timezone = null,
                companyName = null,
                paymentStatus = null,
                isPaid = false,
                promotions = null,
            ),
            team = team?.let {
                // role is "owner" or "member" from the team's isOwner flag; size is its member
                // count.
                SizeResultCallback.Team(
                    id = it.id,
                    name = it.name,
                    ownerId = it.ownerId,
                    description = null,
                    createdAt = null,
                    avatar = null,
                    role = if (it.isOwner) "owner" else "member",
                    size = it.membersCount,
                    updatedAt = null,
                    status = null,
                )
            },
        )
    }

    private fun toSubscription(subscription: SubscriptionMessage) = with(subscription) {
        // status is "expired" or "active" from isExpired. Both renewal and autoRenew take
        // autoRenew, and id and discount are zero.
        SizeResultCallback.Subscription(
            id = 0,
            planName = verbosePlanName,
            planId = null,
            status = if (isExpired) "expired" else "active",
            price = price,
            currency = currency,
            billingCycle = null,
            startDate = createdAt,
            nextBillingDate = validUntil,
            currentPeriod = SizeResultCallback.Period(currentPeriod.start, currentPeriod.end),
            trialEndDate = null,
            discount = 0f,
            renewal = autoRenew,
            autoRenew = autoRenew,
        )
    }

    /**
     * Error keys matched in handle.
     */
    companion object {
        const val KEY_CREDENTIALS = "credentials"
        const val KEY_AUTHY_TOKEN = "authy_token"
        const val KEY_VERIFICATION = "verification"
        const val KEY_LEGACY_LOGIN = "legacy_login"
        const val KEY_SRP = "srp"
    }
}
