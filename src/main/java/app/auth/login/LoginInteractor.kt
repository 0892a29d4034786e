/*
 * Signs a user in along two paths and reports every outcome through the Callback interface. The
 * first path is the gRPC exchange: login() builds AuthenticationCredentials, keeps them in
 * pendingCredentials, connects SignInGrpcRepository with this object as its callback and sends the
 * sign-in request. The repository's callbacks then continue the exchange. onSrpChallenge answers
 * with an SRP proof built from the pending password, and onAccountLoaded verifies the server
 * proof, decrypts the API key, maps the account data and reports success. The second path is the
 * REST call: startLoginFlow() posts the same credentials through LoginApiRepository and maps its
 * result in processLoginResult. Most gRPC callbacks reset the repository before forwarding to
 * Callback, and onAccountLoaded clears the SRP session on each of its outcomes.
 */
package app.auth.login

import android.util.Base64
import app.device.DeviceInfoProvider
import com.server.auditor.ssh.client.models.account.AuthenticationModel
import com.server.auditor.ssh.client.models.account.EmailAuthentication
import com.server.auditor.ssh.client.models.account.EnterpriseSingleSignOnAuthentication
import com.server.auditor.ssh.client.models.account.FirebaseSingleSignOnAuthentication
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.api.models.user.AccountResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthorizedFeaturesResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.BulkAccountResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.CurrentPeriodResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.FeatureTogglesResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.PersonalSubscriptionResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.PromotionsResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.StudentResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.TeamResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.TeamSubscriptionResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.TrialResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.UserAuthModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.AuthyTokenErrorModel
import com.server.auditor.ssh.client.synchronization.api.models.user.errormodels.MinimalVersionErrorModel
import exceptions.ApiKeyException
import exceptions.AuthorizationException
import exceptions.ConnectionException
import exceptions.InvalidCredentialsException
import exceptions.LoginException
import exceptions.ServerProofException
import exceptions.ServerWarningException
import exceptions.SessionKeyException
import exceptions.TransferMonitor
import extensions.exhaustive
import grpc.SignInGrpcRepository
import grpc.SizeResultCallback
import local.LocalDataCounterRepository
import logging.ErrorLogger
import remote.LoginApiRepository
import security.AppApiKeyRepository
import security.EncryptionKeyCryptoSystemRepo
import security.LocalDataClearRepository
import security.SrpSessionRepository
import sync.encryption.Base64Encoder

/**
 * Implements SignInGrpcRepository.Callback, so the overrides below run when the repository
 * registered in performSignIn replies. The constructor's callback is the only place results leave
 * this class.
 */
class LoginInteractor(
    private val signInGrpcRepository: SignInGrpcRepository,
    private val loginApiRepository: LoginApiRepository,
    private val localDataCounterRepository: LocalDataCounterRepository,
    private val srpSessionRepo: SrpSessionRepository,
    private val encryptionKeyCryptoSystemRepo: EncryptionKeyCryptoSystemRepo,
    private val deviceInfoRepo: DeviceInfoProvider,
    private val appApiKeyRepo: AppApiKeyRepository,
    private val localDataClearRepository: LocalDataClearRepository,
    private val callback: Callback,
) : SignInGrpcRepository.Callback {

    /**
     * Receives the results of both login paths. Most handlers below call exactly one of these
     * methods; onFinishedWithError calls two.
     */
    interface Callback {
        fun onError(message: String)
        fun onWarning(message: String)
        fun onInfo(message: String)
        fun onCancelled()
        fun onAuthError()
        fun onAuthyError(error: AuthyTokenErrorModel)
        fun onMinimalVersionError(error: MinimalVersionErrorModel)
        /**
         * The REST path passes the type from its result, while the gRPC onVerificationNeeded
         * always passes null.
         */
        fun onVerificationRequired(verificationType: Int?)
        fun onServerError(errorCode: String)
        fun onLoginSuccess(authResponse: AuthResponseModel)
        fun onTeamAccountLoaded(authResponse: AuthResponseModel)
        fun onLoginFailed()
        fun onInvalidServerData()
        fun onSrpInitFailed()
        /**
         * Only onFinishedWithError calls this, and always right after onError.
         */
        fun onFinished()
        /**
         * Called from onCredentialsRequired with whatever login() or startLoginFlow() last stored.
         */
        fun onCredentialsReady(credentials: AuthenticationCredentials)
    }

    /**
     * Written by login() and startLoginFlow() and read by onSrpChallenge (for the password bytes)
     * and by onCredentialsRequired. When it is still null, a challenge is ignored and a
     * credentials request fails.
     */
    private var pendingCredentials: AuthenticationCredentials? = null
    /**
     * Refreshed on every startLoginFlow call and passed straight into processLoginResult to decide
     * the team-account branch.
     */
    private var localDataCount = 0

    /**
     * Wipes local data only when a previous API key carries a non-empty username that differs from
     * newLogin. For example, stored "a@x" and new "b@x" clears the data, stored "a@x" and new
     * "a@x" keeps it, and no stored key keeps it. An empty newLogin against stored "a@x" also
     * counts as a change.
     */
    private fun clearLocalDataIfUserChanged(newLogin: String) {
        try {
            val oldApiKey = appApiKeyRepo.getApiKey()
            val oldLogin = oldApiKey?.username.orEmpty()

            // An empty stored username means no earlier user is known, so the first sign-in on a
            // device never wipes data.
            if (oldLogin.isNotEmpty()) {
                if (oldLogin != newLogin) {
                    localDataClearRepository.clear()
                }
            }
        }
        catch (e: Exception) {
            // Failures while reading the key or clearing are only logged, so the caller still goes
            // on to report login success.
            ErrorLogger.logException(e)
        }
    }

    /**
     * The device description is gathered first, and connect registers this object before signIn is
     * sent, so the repository's replies reach the overrides below. Optional tokens that are null
     * are sent as empty strings.
     */
    private fun performSignIn(credentials: AuthenticationCredentials) {
        val mobileDevice = deviceInfoRepo.createMobileDevice()
        signInGrpcRepository.connect(GRPC_ADDRESS, callback = this)
        with(credentials) {
            signInGrpcRepository.signIn(
                login = username,
                otpToken = otpToken.orEmpty(),
                firebaseToken = firebaseToken.orEmpty(),
                androidIntegrityToken = ssoDomainToken.orEmpty(),
                deviceName = mobileDevice.name,
                deviceDescription = mobileDevice.subName,
                deviceToken = mobileDevice.token,
                osVersion = mobileDevice.osVersion,
                appVersion = mobileDevice.appVersion,
                pushManufacturer = mobileDevice.pushToken,
            )
        }
    }

    /**
     * A data class holding a ByteArray needs hand-written equals and hashCode, because the
     * generated ones would compare the array by reference rather than by content.
     */
    data class AuthenticationCredentials(
        val username: String,
        val encodedPasswordByteArray: ByteArray,
        val otpToken: String? = null,
        val firebaseToken: String? = null,
        val ssoDomainToken: String? = null,
        val playIntegrityToken: String? = null,
    ) {
        // ssoDomainToken takes no part in equality or hashing
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as AuthenticationCredentials

            if (username != other.username) return false
            // contentEquals compares the bytes, so two separate arrays holding the same encoded
            // password count as equal.
            if (!encodedPasswordByteArray.contentEquals(other.encodedPasswordByteArray)) return false
            if (otpToken != other.otpToken) return false
            if (firebaseToken != other.firebaseToken) return false
            if (playIntegrityToken != other.playIntegrityToken) return false

            return true
        }

        override fun hashCode(): Int {
            var result = username.hashCode()
            // contentHashCode keeps the hash consistent with contentEquals above. Each later field
            // is mixed in with the 31 multiplier, and a null field contributes 0.
            result = 31 * result + encodedPasswordByteArray.contentHashCode()
            result = 31 * result + (otpToken?.hashCode() ?: 0)
            result = 31 * result + (firebaseToken?.hashCode() ?: 0)
            result = 31 * result + (playIntegrityToken?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Turns each LoginApiRepository.Result into one Callback call. On success, a team account with
     * local data present goes to onTeamAccountLoaded without any clearing. Every other success
     * first clears data if the email changed. For example, a team account with localDataSize 3
     * takes the first branch, while the same account with 0, or a personal account with 5, takes
     * the second.
     */
    private suspend fun processLoginResult(userAuthModel: UserAuthModel, localDataSize: Int) {
        when (val result = loginApiRepository.authenticate(userAuthModel)) {
            is LoginApiRepository.Result.Success -> {
                // A missing account makes the team check false, so that case follows the ordinary
                // success branch with an empty login.
                if (result.response.bulkAccountResponse.account?.team == true && localDataSize > 0) {
                    callback.onTeamAccountLoaded(result.response)
                } else {
                    clearLocalDataIfUserChanged(
                        newLogin = result.response.bulkAccountResponse.account?.email.orEmpty()
                    )
                    callback.onLoginSuccess(result.response)
                }
            }

            is LoginApiRepository.Result.AuthyError -> callback.onAuthyError(result.error)
            is LoginApiRepository.Result.MinimalVersionError -> callback.onMinimalVersionError(
                result.error
            )

            is LoginApiRepository.Result.Cancelled -> callback.onCancelled()
            is LoginApiRepository.Result.Error -> callback.onError(result.message)
            is LoginApiRepository.Result.Failure -> {
                // The failure carries an exception, which is logged before the generic failure
                // callback.
                ErrorLogger.logException(result.exception)
                callback.onLoginFailed()
            }

            // AuthError is matched without `is`, so it is a single object rather than a class with
            // data.
            LoginApiRepository.Result.AuthError -> {
                ErrorLogger.logException(TransferMonitor())
                callback.onAuthError()
            }

            is LoginApiRepository.Result.VerificationRequired -> callback.onVerificationRequired(
                result.verificationType
            )

            is LoginApiRepository.Result.ServerError -> callback.onServerError(result.message)
        }.exhaustive
    }

    /**
     * Starts the gRPC path. Email sign-in carries the address and optional OTP. Both single
     * sign-on kinds send an empty username and carry only their own token. The password bytes are
     * kept in every case.
     */
    fun login(authenticationModel: AuthenticationModel, encodedPassword: ByteArray) {
        val credentials = when (authenticationModel) {
            is EmailAuthentication -> AuthenticationCredentials(
                username = authenticationModel.email,
                encodedPasswordByteArray = encodedPassword,
                otpToken = authenticationModel.otpToken,
            )

            is EnterpriseSingleSignOnAuthentication -> AuthenticationCredentials(
                username = "",
                encodedPasswordByteArray = encodedPassword,
                ssoDomainToken = authenticationModel.domainToken,
            )

            is FirebaseSingleSignOnAuthentication -> AuthenticationCredentials(
                username = "",
                encodedPasswordByteArray = encodedPassword,
                firebaseToken = authenticationModel.firebaseToken,
            )
        }

        // This must be stored before performSignIn, because the challenge and credentials
        // callbacks read it once the server replies.
        pendingCredentials = credentials
        performSignIn(credentials)
    }

    /**
     * Runs the REST path as a suspending call. It stores the credentials, counts local data, and
     * builds a UserAuthModel from the username, Base64 password, OTP and Firebase token. The SSO
     * and integrity tokens are not sent on this path.
     */
    suspend fun startLoginFlow(credentials: AuthenticationCredentials) {
        pendingCredentials = credentials
        localDataCount = localDataCounterRepository.countLocalData()
        // The raw password bytes are converted to Base64 text before they go into the request
        // model.
        val encodedPassword = Base64Encoder.encode(credentials.encodedPasswordByteArray)
        val payload = UserAuthModel(
            login = credentials.username,
            password = encodedPassword,
            otp = credentials.otpToken,
            firebaseToken = credentials.firebaseToken,
        )
        // The local count read just above decides whether a team account bypasses the
        // clear-and-succeed branch.
        processLoginResult(payload, localDataCount)
    }

    /**
     * The server asks for credentials again, so the gRPC exchange is reset and the stored
     * credentials are handed out. If neither login() nor startLoginFlow() has run yet, it is
     * logged and reported as a login failure.
     */
    override fun onCredentialsRequired() {
        signInGrpcRepository.reset()
        val credentials = pendingCredentials
        if (credentials != null) {
            callback.onCredentialsReady(credentials)
        } else {
            ErrorLogger.logException(LoginException())
            callback.onLoginFailed()
        }
    }

    /**
     * A server warning is logged and shown through onError rather than onWarning.
     */
    override fun onServerWarning(message: String) {
        ErrorLogger.logException(ServerWarningException())
        signInGrpcRepository.reset()
        callback.onError(message)
    }

    /**
     * Final step of the SRP exchange, run in this order: verify the server proof, Base64-decode
     * and decrypt the session salt into a session key, then Base64-decode and decrypt the API key
     * with that key. After that it checks the crypto error code, builds the response, clears data
     * if the user changed, and reports success. Each of the four outcomes ends with
     * srpSessionRepo.clear().
     */
    override fun onAccountLoaded(
        serverProof: String,
        encryptedApiKey: String,
        salt: String,
        hmacSalt: String,
        sessionSalt: String,
        bulkAccount: SizeResultCallback,
    ) {
        // The reset runs before any check, so it applies whether the steps below succeed or fail.
        signInGrpcRepository.reset()

        // Nothing sent by the server is decrypted until its proof matches the local SRP session.
        if (srpSessionRepo.verifyServerProof(serverProof)) {
            val encryptedKey = Base64.decode(sessionSalt, Base64.DEFAULT)
            val decryptedSessionKey = srpSessionRepo.decryptSessionSalt(encryptedKey)

            // An empty session key is handled as a decryption failure.
            if (decryptedSessionKey.isNotEmpty()) {
                val encryptedApiKeyBytes = Base64.decode(encryptedApiKey, Base64.DEFAULT)
                val actualApiKey = encryptionKeyCryptoSystemRepo.decrypt(
                    sessionKey = decryptedSessionKey,
                    encryptedData = encryptedApiKeyBytes,
                )

                // Decryption failure is read from errorCode rather than thrown. Any non-zero value
                // aborts before the decrypted bytes are used.
                if (encryptionKeyCryptoSystemRepo.errorCode() != 0) {
                    ErrorLogger.logException(ApiKeyException())
                    callback.onLoginFailed()
                    srpSessionRepo.clear()
                    return
                }

                // The username comes from the account email and is null when the account section
                // is missing. The decrypted key bytes become UTF-8 text, and both salts are passed
                // through as received.
                val apiKeyModel = ApiKey(
                    bulkAccount.account?.email,
                    String(actualApiKey, Charsets.UTF_8),
                    salt,
                    hmacSalt,
                )

                // Copies the gRPC account payload into the same AuthResponseModel shape that the
                // REST path returns. Each optional section becomes null when the payload lacks it.
                val response = AuthResponseModel(
                    apiKey = apiKeyModel,
                    bulkAccountResponse = BulkAccountResponse(
                        trial = bulkAccount.trial?.let {
                            TrialResponse(
                                id = it.id,
                                startDate = it.startDate,
                                endDate = it.endDate,
                                active = it.isActive,
                                used = it.used,
                            )
                        },
                        student = bulkAccount.student?.let {
                            StudentResponse(
                                id = it.id,
                                name = it.name,
                                school = it.school,
                                verified = it.verified,
                            )
                        },
                        personalSubscription = bulkAccount.personalSubscription?.let {
                            // Subscription fields are copied one-to-one, and the current period is
                            // rebuilt as a CurrentPeriodResponse.
                            PersonalSubscriptionResponse(
                                id = it.id,
                                planName = it.planName,
                                planId = it.planId,
                                status = it.status,
                                price = it.price,
                                currency = it.currency,
                                billingCycle = it.billingCycle,
                                startDate = it.startDate,
                                nextBillingDate = it.nextBillingDate,
                                currentPeriod = CurrentPeriodResponse(
                                    start = it.currentPeriod.start,
                                    end = it.currentPeriod.end,
                                ),
                                trialEndDate = it.trialEndDate,
                                discount = it.discount,
                                isRenewal = it.renewal,
                                isAutoRenew = it.autoRenew,
                            )
                        },
                        teamSubscription = bulkAccount.teamSubscription?.let {
                            // Uses the same field mapping as the personal subscription above.
                            TeamSubscriptionResponse(
                                id = it.id,
                                planName = it.planName,
                                planId = it.planId,
                                status = it.status,
                                price = it.price,
                                currency = it.currency,
                                billingCycle = it.billingCycle,
                                startDate = it.startDate,
                                nextBillingDate = it.nextBillingDate,
                                currentPeriod = CurrentPeriodResponse(
                                    start = it.currentPeriod.start,
                                    end = it.currentPeriod.end,
                                ),
                                trialEndDate = it.trialEndDate,
                                discount = it.discount,
                                isRenewal = it.renewal,
                                isAutoRenew = it.autoRenew,
                            )
                        },
                        account = bulkAccount.account?.let {
                            // The `== true` comparisons turn a missing authorizedFeatures or
                            // promotions block into false flags rather than null. periodInfo stays
                            // null when it is absent.
                            AccountResponse(
                                id = it.id,
                                teamId = it.teamId,
                                email = it.email,
                                team = it.isTeam,
                                active = it.isActive,
                                verified = it.isVerified,
                                twoFactorEnabled = it.isTwoFactorEnabled,
                                blocked = it.isBlocked,
                                featureToggles = FeatureTogglesResponse(
                                    featureToggles = it.featureToggles.featureToggleResponse,
                                ),
                                authorizedFeatures = AuthorizedFeaturesResponse(
                                    ssoEnabled = it.authorizedFeatures?.isSsoEnabled == true,
                                    teamsEnabled = it.authorizedFeatures?.isTeamsEnabled == true,
                                    sftpEnabled = it.authorizedFeatures?.isSftpEnabled == true,
                                    snippetsEnabled = it.authorizedFeatures?.isSnippetsEnabled == true,
                                    portForwardingEnabled = it.authorizedFeatures?.isPortForwardingEnabled == true,
                                    keyAgentEnabled = it.authorizedFeatures?.isKeyAgentEnabled == true,
                                ),
                                firstName = it.firstName,
                                lastName = it.lastName,
                                phone = it.phone,
                                address = it.address,
                                city = it.city,
                                country = it.country,
                                avatarUrl = it.avatarUrl,
                                periodInfo = it.periodInfo?.let { period ->
                                    CurrentPeriodResponse(
                                        start = period.start,
                                        end = period.end,
                                    )
                                },
                                language = it.language,
                                timezone = it.timezone,
                                companyName = it.companyName,
                                paymentStatus = it.paymentStatus,
                                isPaid = it.isPaid,
                                promotions = PromotionsResponse(
                                    isEnabled = it.promotions?.isEnabled == true,
                                )
                            )
                        },
                        team = bulkAccount.team?.let {
                            TeamResponse(
                                id = it.id,
                                name = it.name,
                                ownerId = it.ownerId,
                                description = it.description,
                                createdAt = it.createdAt,
                                avatar = it.avatar,
                                role = it.role,
                                size = it.size,
                                updatedAt = it.updatedAt,
                                status = it.status,
                            )
                        },
                    ),
                )

                // Unlike processLoginResult, this path has no team-account branch: it always
                // clears if the user changed and then reports success.
                clearLocalDataIfUserChanged(
                    newLogin = response.bulkAccountResponse.account?.email.orEmpty()
                )
                callback.onLoginSuccess(response)
                // The SRP session is cleared only after the success callback has returned.
                srpSessionRepo.clear()
            } else {
                // An empty decrypted session key ends the login here.
                ErrorLogger.logException(SessionKeyException())
                callback.onLoginFailed()
                srpSessionRepo.clear()
            }
        } else {
            // A server proof that does not verify ends the login without decrypting anything.
            ErrorLogger.logException(ServerProofException())
            callback.onLoginFailed()
            srpSessionRepo.clear()
        }
    }

    /**
     * The exception itself is logged, and the user sees the generic failure.
     */
    override fun onFailure(e: Exception) {
        ErrorLogger.logException(e)
        callback.onLoginFailed()
    }

    /**
     * The repository is reset before the cancellation is passed on.
     */
    override fun onCancelled() {
        signInGrpcRepository.reset()
        callback.onCancelled()
    }

    /**
     * onAuthorizationFailed, onUnauthorized and onInvalidCredentials all end in onAuthError and
     * differ only in the exception type they log.
     */
    override fun onAuthorizationFailed() {
        ErrorLogger.logException(AuthorizationException())
        signInGrpcRepository.reset()
        callback.onAuthError()
    }

    override fun onUnauthorized() {
        ErrorLogger.logException(LoginException())
        signInGrpcRepository.reset()
        callback.onAuthError()
    }

    /**
     * A connection failure with no message becomes onLoginFailed, while onConnectionError below
     * forwards its message through onError.
     */
    override fun onConnectionFailed() {
        ErrorLogger.logException(ConnectionException())
        signInGrpcRepository.reset()
        callback.onLoginFailed()
    }

    /**
     * The gRPC side supplies no verification type, so the callback receives null.
     */
    override fun onVerificationNeeded() {
        signInGrpcRepository.reset()
        callback.onVerificationRequired(verificationType = null)
    }

    /**
     * The single details string is wrapped in a one-element authyErrors array, so the same
     * onAuthyError handler serves both login paths.
     */
    override fun onAuthyTokenError(details: String) {
        signInGrpcRepository.reset()
        val authyError = AuthyTokenErrorModel().apply {
            authyErrors = arrayOf(details)
        }
        callback.onAuthyError(authyError)
    }

    /**
     * Logged as a connection problem, and the server's text is shown to the user.
     */
    override fun onConnectionError(message: String) {
        ErrorLogger.logException(ConnectionException())
        signInGrpcRepository.reset()
        callback.onError(message)
    }

    /**
     * SRP errors reported by the server are shown as plain messages after a reset.
     */
    override fun onSrpError(message: String) {
        signInGrpcRepository.reset()
        callback.onError(message)
    }

    override fun onInvalidCredentials() {
        ErrorLogger.logException(InvalidCredentialsException())
        signInGrpcRepository.reset()
        callback.onAuthError()
    }

    override fun onUnknownError(message: String) {
        signInGrpcRepository.reset()
        callback.onError(message)
    }

    /**
     * Informational messages also reset the gRPC repository before they are forwarded.
     */
    override fun onInfo(message: String) {
        signInGrpcRepository.reset()
        callback.onInfo(message)
    }

    /**
     * Warnings reset the repository too, and reach onWarning rather than onError.
     */
    override fun onWarning(message: String) {
        signInGrpcRepository.reset()
        callback.onWarning(message)
    }

    /**
     * onError is delivered first and onFinished second.
     */
    override fun onFinishedWithError(message: String) {
        signInGrpcRepository.reset()
        callback.onError(message)
        callback.onFinished()
    }

    /**
     * Answers the server's SRP challenge with no reset, since the proof goes back through the same
     * repository. Without stored credentials the challenge is dropped. The password is used as raw
     * bytes here, while the REST path Base64-encodes it. The server's answer arrives in
     * onAccountLoaded.
     */
    override fun onSrpChallenge(publicData: String, salt: String, identifier: String) {
        val credentials = pendingCredentials ?: return
        val password = credentials.encodedPasswordByteArray
        val decodedSalt = Base64.decode(salt, Base64.DEFAULT)

        // The salt arrives as Base64 text and is decoded before SRP initialisation.
        if (srpSessionRepo.initSrp(identifier, password, decodedSalt)) {
            if (srpSessionRepo.validatePublicData(publicData)) {
                val publicKey = srpSessionRepo.getPublicKey()
                val proof = srpSessionRepo.getProof()
                // The public key and proof are read only after both initialisation and validation
                // of the server's public data succeed.
                signInGrpcRepository.sendSrpProof(publicKey, proof)
            } else {
                ErrorLogger.logException(LoginException())
                ErrorLogger.log("gRPC returned invalid server public data")
                // Invalid server public data ends the attempt, and the partly built SRP session is
                // cleared.
                callback.onInvalidServerData()
                srpSessionRepo.clear()
            }
        } else {
            ErrorLogger.logException(LoginException())
            ErrorLogger.log("Srp could not initialize")
            // A failed SRP setup is reported through its own callback.
            callback.onSrpInitFailed()
        }
    }

    /**
     * The message is forwarded and the gRPC repository is left as it is.
     */
    override fun onMessageError(message: String) {
        callback.onError(message)
    }

    /**
     * Protocol and request errors both reset the repository and show the server's message.
     */
    override fun onProtocolError(message: String) {
        signInGrpcRepository.reset()
        callback.onError(message)
    }

    override fun onRequestError(message: String) {
        signInGrpcRepository.reset()
        callback.onError(message)
    }

    // Status updates from the server are ignored
    override fun onServerStatus(
        code: String,
        message: String
    ) {}

    /**
     * GRPC_ADDRESS is the host and port that performSignIn connects to.
     */
    companion object {
        const val GRPC_ADDRESS = "grpc.sshapp.example:443"
    }
}
