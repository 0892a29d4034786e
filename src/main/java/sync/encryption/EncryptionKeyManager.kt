/*
 * Sets up and uses the keys behind synced data. A master password unlocks a personal key pair, a
 * personal encryption key and a team encryption key, which are fetched from the server or created
 * and posted there, then kept in key storage. Setup runs on a one-thread coroutine scope and
 * reports through callbacks. syncEncryptionKeys, shareTeamKey and loadTeamEncryptionKey block the
 * caller. Every server call needs setApiKey first, and team steps read the personal keys that
 * earlier steps stored. statusMessage names the step reached, and failure messages quote it.
 */
package sync.encryption

import android.util.Base64
import com.valmenex.termius.libtermius.crypto.Crypto
import com.valmenex.termius.libtermius.crypto.CryptoSystem
import com.valmenex.termius.libtermius.crypto.KeyPair
import com.valmenex.termius.libtermius.crypto.Utils
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedEncryptionKey
import com.server.auditor.ssh.client.synchronization.retrofit.EncryptedPersonalKeySet
import com.server.auditor.ssh.client.synchronization.retrofit.NewEncryptedEncryptionKey
import app.di.KeyStorage
import app.di.ServiceLocator
import app.notifications.PublicKeysFetcher
import logging.ErrorLogger
import analytics.Analytics
import ue.KeyStoredCallback
import timber.log.Timber
import javax.crypto.SecretKey
import javax.net.ssl.HttpsURLConnection
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/**
 * Defaults come from the storage singleton and from Utils for key generation. Other
 * implementations can be passed in, which changes where keys are kept and how fresh keys are made.
 */
class EncryptionKeyManager @JvmOverloads constructor(val termiusKeyStorage: KeyStorage = TermiusStorage.getInstance(),
                           private val encryptionApiHelper: EncryptionApiHelper = EncryptionApiHelper(),
                           private val encryptionKeyGen: KeyGenerator = object : KeyGenerator {

    override fun generateKeyPair(): KeyPair {
        return Utils.generateKeyPair()
    }

    override fun generateEncryptionKey(): ByteArray {
        return Utils.generateEncryptionKey()
    }

}) {

    // Only encryptWithTeamKey and decryptWithTeamKey set this. Each call overwrites it, so it
    // reflects only the last team operation; 0 means that operation had no error.
    var lastErrorCode: Int = 0
        private set

    // Each step overwrites this before it runs. A failure callback quotes its last value, so the
    // reported step is the one that was running when things stopped.
    private var statusMessage: String = "General initialization."

    // A single worker thread, so setups launched from setupEncryptionKeys and initKeys run one at
    // a time in launch order, never in parallel.
    private val dispatcher = Executors.newFixedThreadPool(1).asCoroutineDispatcher()

    // With a supervisor job, one failed setup coroutine does not cancel the others in this scope.
    private val job = SupervisorJob()

    private val coroutineScope = CoroutineScope(dispatcher + job)

    // Uses Android Base64 with DEFAULT flags: encoding pads and inserts line breaks, and decoding
    // accepts both.
    companion object Base64Codec {

        fun decodeBase64(message: String): ByteArray {
            return Base64.decode(message, Base64.DEFAULT)
        }

        fun encodeBase64(buffer: ByteArray): String {
            return Base64.encodeToString(buffer, Base64.DEFAULT)
        }
    }

    // Thrown inside a setup coroutine when the password-derived system reports an error. The
    // coroutine's catch turns it into a failure callback carrying the current step.
    class MasterPasswordException : RuntimeException("Create master password CryptoSystem.")

    interface KeyErrorCallback {
        fun onError(message: String)
    }

    // No Crypto.Systems call works unless this succeeds, so a failed init makes the constructor
    // throw rather than leave a half-ready manager.
    init {
        if (!Crypto.Init())
            throw IllegalStateException("Unable to init crypto system.")
    }

    // Blocks the caller while the team key is fetched. Any exception from the fetch becomes a null
    // response and is handled like a missing key. Each path writes key_account_has_team_key to
    // shared preferences before returning. The return value is the Base64-decoded ciphertext,
    // non-null only when a check shows it opens.
    fun loadTeamEncryptionKey(): ByteArray? {
        var teamEncryptionKey: ByteArray? = null

        val apiResponse = runCatching {
            runBlocking { fetchTeamEncryptionKey() }
        }.getOrNull()

        // apply() writes asynchronously, so the flag may not be on disk yet when this method
        // returns.
        val editor = TermiusStorage.getInstance().sharedPreferences.edit()
        if (apiResponse is ApiSuccess
            && apiResponse.data != null
            && apiResponse.data.encryptedKey.isNotEmpty()
        ) {
            val teamPublicKey = termiusKeyStorage.teamPublicKey
            val teamPrivateKey = termiusKeyStorage.teamPrivateKey

            val encryptedTeamKey = apiResponse.data.encryptedKey
            val teamCipher = Base64Codec.decodeBase64(encryptedTeamKey)

            // With the team key flag on, the ciphertext is opened with the stored team pair.
            // Otherwise a member system is built from the server's encryptedWith public key and
            // the stored team private key. In both branches the opening only serves as a check;
            // the plaintext is not kept.
            if (TermiusStorage.getInstance().isTeamKeyEnabled) {
                val crypto = Crypto.Systems.FromKeyPair(KeyPair(teamPublicKey, teamPrivateKey))
                val bytes = crypto.decrypt(teamCipher)
                // The system is not used after its error is read here, so each branch reads the
                // error exactly once.
                if (crypto.lastErrorAndDispose != 0 || bytes == null) {
                    editor.putBoolean("key_account_has_team_key", false).apply()
                    return teamEncryptionKey
                }

                editor.putBoolean("key_account_has_team_key", true).apply()
            } else {
                val publicKey = Base64Codec.decodeBase64(apiResponse.data.encryptedWith.publicKey)

                val crypto = Crypto.Systems.ForMember(publicKey, teamPrivateKey, teamCipher)

                if (crypto.lastErrorAndDispose != 0) {
                    editor.putBoolean("key_account_has_team_key", false).apply()
                    return teamEncryptionKey
                }

                editor.putBoolean("key_account_has_team_key", true).apply()
            }
            // Reached only when the chosen check passed; both failure branches return null
            // earlier.
            teamEncryptionKey = teamCipher
        } else {
            editor.putBoolean("key_account_has_team_key", false).apply()
        }

        return teamEncryptionKey
    }

    // The owner hands the team key to the team's public keys that have no copy of it yet: the key,
    // opened with the owner's key pair, is encrypted for each of them with the owner's private key,
    // as a member opens it (pullTeamMemberKey).
    fun shareTeamKey() {
        // Returns without a word when no team key id or private key is stored; nothing is posted.
        val teamKeyId = termiusKeyStorage.teamKeyId ?: return
        val privateKey = termiusKeyStorage.teamPrivateKey ?: return
        val fetched = runBlocking {
            PublicKeysFetcher(ServiceLocator.INSTANCE.apiKeyHolder, Dispatchers.IO).fetchPublicKeys()
        }
        val publicKeys = (fetched as? PublicKeysFetcher.FetchResult.Success)?.teamPublicKeysByDevices?.keys
        if (publicKeys.isNullOrEmpty()) {
            return
        }
        // loadTeamEncryptionKey also refreshes the has-team-key flag as a side effect of this
        // call.
        val teamCipher = loadTeamEncryptionKey() ?: return
        val ownerSystem = Crypto.Systems.FromKeyPair(KeyPair(termiusKeyStorage.teamPublicKey, privateKey))
        val teamKey = ownerSystem.decrypt(teamCipher)
        // If the owner pair cannot open the team key, nothing is shared with any device.
        if (ownerSystem.lastErrorAndDispose != 0 || teamKey == null) {
            return
        }
        for (publicKey in publicKeys.values) {
            // Each member's system pairs that member's public key with the owner's private key.
            val memberSystem = Crypto.Systems.FromKeyPair(KeyPair(Base64Codec.decodeBase64(publicKey), privateKey))
            val memberCipher = memberSystem.encrypt(teamKey)
            // A key that fails to encrypt is skipped and the loop moves on. The post result is not
            // checked, so a rejected post is also passed over.
            if (memberSystem.lastErrorAndDispose == 0 && memberCipher != null) {
                encryptionApiHelper.postTeamEncryptionKey(
                    NewEncryptedEncryptionKey(teamKeyId, Base64Codec.encodeBase64(memberCipher), publicKey)
                )
            }
        }
        // Overwrites the plaintext team key with zeros once all members have been handled.
        teamKey.fill(0)
    }

    // With no stored API key it returns a 404 ApiError, so callers treat it as a missing team key.
    // The getter itself runs on the shared fixed-pool dispatcher.
    private suspend fun fetchTeamEncryptionKey(): ApiResult<EncryptedEncryptionKey> {
        val apiKey = termiusKeyStorage.apiKey ?: return ApiError(HttpsURLConnection.HTTP_NOT_FOUND)

        encryptionApiHelper.setApiKey(apiKey)

        return withContext(ServiceLocator.INSTANCE.fixedPoolDispatcher) {
            encryptionApiHelper.teamEncryptionKey
        }
    }

    // Decodes pairs of hex digit characters into bytes.
    private fun hexToBytes(bytes: ByteArray): ByteArray {
        // Two input characters make one byte; for example "3f" gives (3 shl 4) + 15 = 63. An odd
        // length reads past the end and throws ArrayIndexOutOfBoundsException.
        val length = bytes.size
        val data = ByteArray(length / 2)

        for (i in 0 until length step 2) {
            val firstDigit = Character.digit(bytes[i].toChar(), 16)
            val secondDigit = Character.digit(bytes[i + 1].toChar(), 16)
            data[i / 2] = ((firstDigit shl 4) + secondDigit).toByte()
        }

        return data
    }

    // The two keys come from the same password with separate salts: base64Salt for encryption and
    // base64HMacSalt for HMAC. Callers store them only after all key steps succeed.
    private fun deriveSecretKeys(apiKey: ApiKey, password: ByteArray): Pair<SecretKey, SecretKey> {
        val keyDeriver = KeyDeriver()
        val encryptionKey = keyDeriver.deriveEncryptionKey(password, apiKey.base64Salt)
        val hMacKey = keyDeriver.deriveHmacKey(password, apiKey.base64HMacSalt)
        return Pair(encryptionKey, hMacKey)
    }

    // Makes a fresh pair and symmetric key every time. They are stored only if the server accepts
    // them, or if a set already on the server is adopted instead.
    private fun generatePersonalKeys(system: CryptoSystem): Boolean {
        val keyPair = encryptionKeyGen.generateKeyPair()
        val encryptionKey = encryptionKeyGen.generateEncryptionKey()
        return encryptAndPostPersonalKeys(system, encryptionKey, keyPair)
    }

    // The personal encryption key is sealed under the new pair itself, and the private key under
    // the password system. Both go up with the public key. When the post fails with HTTP 400, the
    // server's existing set is fetched and decrypted, and the fresh keys are dropped. Only on
    // success are the fresh keys stored locally.
    private fun encryptAndPostPersonalKeys(
        system: CryptoSystem,
        encryptionKey: ByteArray,
        keyPair: KeyPair
    ): Boolean {
        statusMessage = "Encrypt personal encryption key."
        val encryptSystem = Crypto.Systems.FromKeyPair(keyPair)
        val encryptedPersonalEncryptionKey = encryptSystem.encrypt(encryptionKey)
        val encryptError = encryptSystem.lastErrorAndDispose
        if (encryptError != 0 || encryptedPersonalEncryptionKey == null) {
            statusMessage = "Personal key encrypt error $encryptError"
            Timber.e(statusMessage)
            return false
        }

        statusMessage = "Encrypt personal private key."
        // The password system belongs to the caller, who disposes it later, so only lastError is
        // read here.
        val encryptedPersonalPrivateKey = system.encrypt(keyPair.privateKey)
        val privateKeyError = system.lastError

        if (privateKeyError != 0 || encryptedPersonalPrivateKey == null) {
            statusMessage = "Private key encrypt error $privateKeyError"
            Timber.e(statusMessage)
            return false
        }

        statusMessage = "Post personal key set."

        val encodedPersonalPrivateKey = Base64Codec.encodeBase64(encryptedPersonalPrivateKey)
        val encodedPublicKey = Base64Codec.encodeBase64(keyPair.publicKey)
        val encryptedEncodedPersonalEncryptionKey = Base64Codec.encodeBase64(encryptedPersonalEncryptionKey)

        val personalKeySet = EncryptedPersonalKeySet(
            null,
            encodedPersonalPrivateKey,
            encryptedEncodedPersonalEncryptionKey,
            encodedPublicKey, null
        )
        val apiResult = encryptionApiHelper.postPersonalKeySet(personalKeySet)

        // The result depends on whether that existing set decrypts with this password.
        if (apiResult is ApiError && apiResult.code == HttpsURLConnection.HTTP_BAD_REQUEST) {
            val response = encryptionApiHelper.personalKeySet
            return response is ApiSuccess && response.data != null && decryptPersonalKeys(
                system,
                response.data
            )
        }

        if (apiResult is ApiSuccess) {
            termiusKeyStorage.setEncryptedPersonalKey(encryptedPersonalEncryptionKey)
            termiusKeyStorage.setPrivateKey(keyPair.privateKey)
            termiusKeyStorage.setPublicKey(keyPair.publicKey)

            return true
        }

        return false
    }

    // Accepts only ciphertext that Utils reports as version 4. The private key is opened with the
    // password system. It is paired with the public key to open the personal encryption key, which
    // only proves the pair fits. Storage keeps the still-encrypted personal key and the plain key
    // pair.
    private fun decryptPersonalKeys(system: CryptoSystem, personalKeySet: EncryptedPersonalKeySet): Boolean {
            statusMessage = "Decrypting personal private key."
            val cipherPrivateKey = Base64Codec.decodeBase64(personalKeySet.encryptedPrivateKey)
            if (Utils.getVersionFromCiphertext(cipherPrivateKey) == 4) {
                val privateKey = system.decrypt(cipherPrivateKey)
                // lastError, not lastErrorAndDispose, because the caller keeps using this password
                // system afterwards.
                if (system.lastError != 0) {
                    statusMessage = "Private key decrypt error ${system.lastError}"
                    return false
                }

                statusMessage = "Decrypting personal encryption key."
                val personalPublicKey = Base64Codec.decodeBase64(personalKeySet.publicKey)
                val personalKeyPair = KeyPair(personalPublicKey, privateKey)
                val personalSystem = Crypto.Systems.FromKeyPair(personalKeyPair)
                val cipherPersonalEncryptionKey =
                    Base64Codec.decodeBase64(personalKeySet.encryptedPersonalKey)

                val clearPersonalEncryptionKey = personalSystem.decrypt(cipherPersonalEncryptionKey)
                val decryptError = personalSystem.lastErrorAndDispose
                if (decryptError != 0 || clearPersonalEncryptionKey == null) {
                    statusMessage = "Encryption key decrypt error $decryptError"
                    return false
                }

                // The encrypted form is stored, not the cleartext.
                termiusKeyStorage.setEncryptedPersonalKey(cipherPersonalEncryptionKey)
                termiusKeyStorage.setPublicKey(personalKeyPair.publicKey)
                termiusKeyStorage.setPrivateKey(personalKeyPair.privateKey)

                return true
            }

            statusMessage = "Personal private key version != 4."
            Timber.e("Personal private key version != 4.")
            return false
        }

    // Needs the personal key pair stored first, from decryptPersonalKeys or
    // encryptAndPostPersonalKeys. The server's encryptedWith public key is paired with the
    // personal private key. Once the decryption check passes, that public key becomes the team
    // public key.
    private fun parseTeamEncryptionKey(encryptionKey: EncryptedEncryptionKey): Boolean {
        statusMessage = "Parse existing team encryption key."
        val publicKey = termiusKeyStorage.publicKey
        val privateKey = termiusKeyStorage.privateKey
        if (publicKey == null || privateKey == null) {
            return false
        }

        val encryptedTeamEncryptionKey = Base64Codec.decodeBase64(encryptionKey.encryptedKey)
        val encodedYistPublicKey =
            Base64Codec.decodeBase64(encryptionKey.encryptedWith.publicKey)
        val crypto =
            Crypto.Systems.FromKeyPair(KeyPair(encodedYistPublicKey, privateKey))
        val decryptedTeamEncryptionKey = crypto.decrypt(encryptedTeamEncryptionKey)
        if (crypto.lastError != 0 || decryptedTeamEncryptionKey == null) {
            statusMessage = "Team key decrypt error ${crypto.lastError}"
            return false
        }

        crypto.dispose()

        termiusKeyStorage.setTeamPublicKey(encodedYistPublicKey)

        return true
    }

    // Generates a team key and seals it under the personal pair, which also serves as the team
    // pair. Then it posts the key under teamKeyId. If the post fails, any successful re-fetch
    // counts as success: the server's key is used and the generated one is discarded.
    private fun initTeamEncryptionKey(teamKeyId: Int): Boolean {
        statusMessage = "Init new team encryption key."
        val encryptionKey = encryptionKeyGen.generateEncryptionKey()
        val teamPublicKey = termiusKeyStorage.publicKey
        val teamPrivateKey = termiusKeyStorage.privateKey
        if (teamPublicKey == null || teamPrivateKey == null) {
            return false
        }
        val keyPair = KeyPair(teamPublicKey, teamPrivateKey)
        // let is inline, so the return false inside the lambda leaves initTeamEncryptionKey
        // itself.
        var encryptedTeamEncryptionKey = Crypto.Systems.FromKeyPair(keyPair).let {
            val encryptedKey = it.encrypt(encryptionKey)
            val error = it.lastErrorAndDispose
            if (error != 0 || encryptedKey == null) {
                statusMessage = "Team key encrypt error $error."
                return false
            }
            encryptedKey
        }

        val encodedTeamEncryptionKey = Base64Codec.encodeBase64(encryptedTeamEncryptionKey)
        statusMessage = "Posting new team encryption key."

        val apiResult = encryptionApiHelper.postTeamEncryptionKey(
            NewEncryptedEncryptionKey(
                teamKeyId,
                encodedTeamEncryptionKey
            )
        )
        // Both branches set the team public key to the personal public key. Only a fresh creation
        // is reported to analytics.
        when (apiResult) {
            is ApiError -> {
                val response = encryptionApiHelper.teamEncryptionKey
                if (response is ApiSuccess) {
                    termiusKeyStorage.setTeamPublicKey(teamPublicKey)
                } else {
                    return false
                }
            }
            is ApiSuccess -> {
                Analytics.getInstance().reportTeamEncryptionKeyCreated()
                termiusKeyStorage.setTeamPublicKey(teamPublicKey)
            }
        }

        return true
    }

    // Full setup for a hex-encoded password. It opens or creates the personal keys, then the team
    // key: the owner parses or creates it, a member pulls it. The secret keys are saved only when
    // everything needed has succeeded. Both callbacks run on the main thread.
    fun setupEncryptionKeys(
        apiKey: ApiKey,
        encodedPassword: ByteArray,
        teamKeyId: Int,
        callback: KeyStoredCallback,
        failCallback: KeyErrorCallback
    ) {
        // Set before launching, so every request made inside the coroutine carries this key.
        encryptionApiHelper.setApiKey(apiKey)

        coroutineScope.launch {

            val salt = Base64Codec.decodeBase64(apiKey.base64Salt)
            val extensionHashSalt = Base64Codec.decodeBase64(apiKey.base64HMacSalt)
            // The password system takes one salt made of both decoded salts joined in order; salts
            // of a and b bytes give a+b bytes.
            val wholeHashSalt = salt + extensionHashSalt

            statusMessage = "Init legacy encryption"

            var system: CryptoSystem? = null
            try {
                // Must come before the wipe below, which zeroes encodedPassword.
                val (encryptionKey, hmacKey) = deriveSecretKeys(apiKey, encodedPassword)

                statusMessage = "Init pw hash"
                // Password and decoded bytes are both zeroed once the system exists, so plaintext
                // copies do not outlive this step. Malformed hex can throw here, and the catch
                // reports "Init pw hash".
                var passwordBytes = hexToBytes(encodedPassword)
                encodedPassword.fill(0x00)
                system = Crypto.Systems.FromPassword(passwordBytes, wholeHashSalt)
                passwordBytes.fill(0x00)
                // A password error aborts the whole setup before any server key work.
                if (system.lastError != 0) {
                    statusMessage = "Pw hash error ${system.lastError}"
                    throw MasterPasswordException()
                }

                // All three fields must be non-empty to reuse the stored set. A null or partial
                // set leads to generating new keys.
                val isPersonalKeysStored = apiKey.personalKeySet?.let {
                    it.encryptedPrivateKey.isNotEmpty() &&
                            it.publicKey.isNotEmpty() &&
                            it.encryptedPersonalKey.isNotEmpty()
                } ?: false

                val isPersonalKeysSet: Boolean
                if (isPersonalKeysStored) {
                    statusMessage = "Parse existing key pair"
                    isPersonalKeysSet = decryptPersonalKeys(system, apiKey.personalKeySet!!)
                } else {
                    statusMessage = "Init new key pair"
                    Analytics.getInstance().reportNewKeyPairInit()
                    isPersonalKeysSet = generatePersonalKeys(system)
                }

                statusMessage = "Checking is in team"
                val bulkAccount = encryptionApiHelper.getBulkAccount()

                val isMemberInTeam = bulkAccount.team != null

                statusMessage = "Requesting team info"
                // && binds looser than ?:, so this reads isMemberInTeam && (isOwner ?: false); a
                // null isOwner counts as not owner.
                val isTeamOwner = isMemberInTeam && bulkAccount.team?.isOwner ?: false

                // Outside a team the team step counts as done. For a plain member the pull result
                // is not kept, so only owners can fail on the team step.
                var isTeamKeysSet = !isMemberInTeam
                if (isPersonalKeysSet && isTeamOwner) {
                    statusMessage = "Requesting team encryption key"
                    val apiResult = encryptionApiHelper.teamEncryptionKey
                    // Example: a non-empty key is parsed, a 404 creates a new team key, and any
                    // other response fails the owner's setup.
                    isTeamKeysSet = if (apiResult is ApiSuccess &&
                        apiResult.data != null &&
                        apiResult.data.encryptedKey.isNotEmpty()
                    ) {
                        parseTeamEncryptionKey(apiResult.data)
                    } else if (apiResult is ApiError &&
                        apiResult.code == HttpsURLConnection.HTTP_NOT_FOUND
                    ) {
                        initTeamEncryptionKey(teamKeyId)
                    } else {
                        statusMessage = "Team encryption key response code ${apiResult.code}"
                        false
                    }
                } else if (isPersonalKeysSet && isMemberInTeam) {
                    pullTeamMemberKey()
                }
                system.dispose()

                // Fails when the personal keys are missing, or when an owner has no team key. A
                // member whose pull failed still gets the success callback.
                if (!isPersonalKeysSet || isTeamOwner && !isTeamKeysSet) {
                    withContext(Dispatchers.Main) {
                        failCallback.onError("Error at the step $statusMessage.")
                    }
                    return@launch
                }

                // Kept only after the checks above, so a failed setup leaves the previous secret
                // keys in place.
                termiusKeyStorage.setEncryptionSecretKey(encryptionKey)
                termiusKeyStorage.setHmacSecretKey(hmacKey)
                withContext(Dispatchers.Main) {
                    callback.onKeyStored()
                }
            } catch (e: Throwable) {
                Timber.e(e)
                ErrorLogger.report(e)
                system?.dispose()
                withContext(Dispatchers.Main) {
                    failCallback.onError("Error at the step $statusMessage.")
                }
            }
        }
    }

    // Runs on the caller's thread with blocking requests, driven by two storage flags. With a full
    // team key set, a fetch request re-reads or creates the team key; otherwise a needed member
    // pull is tried. SyncException asks for a full resync; other exceptions are only reported.
    fun syncEncryptionKeys() {
        try {
            val apiKey = termiusKeyStorage.apiKey
            if (apiKey != null) {
                encryptionApiHelper.setApiKey(apiKey)

                val isMemberKeyPullRequired = termiusKeyStorage.doesNeedMemberKeyPull()
                val isTeamKeyFetchRequired = termiusKeyStorage.doesNeedTeamKeyFetch()
                val teamKeyId = termiusKeyStorage.teamKeyId
                val teamPublicEncryptionKey = termiusKeyStorage.teamPublicKey
                val teamPrivateEncryptionKey = termiusKeyStorage.teamPrivateKey

                if (teamPrivateEncryptionKey != null &&
                    teamPublicEncryptionKey != null &&
                    teamKeyId != null
                ) {
                    // A team key fetch takes precedence; when both flags are set, the member pull
                    // is skipped in this pass.
                    if (isTeamKeyFetchRequired) {
                        val teamEncryptedEncryptionKey = encryptionApiHelper.teamEncryptionKey
                        if (teamEncryptedEncryptionKey is ApiSuccess &&
                            teamEncryptedEncryptionKey.data != null &&
                            teamEncryptedEncryptionKey.data.encryptedKey.isNotEmpty()
                        ) {
                            val hasParsedNewKey = parseTeamEncryptionKey(teamEncryptedEncryptionKey.data)
                            if (!hasParsedNewKey) {
                                // Lands in the generic catch below, so it is reported and not
                                // turned into a resync.
                                throw IllegalStateException("Couldn't decrypt the team encryption key.")
                            }
                        } else if (teamEncryptedEncryptionKey is ApiError &&
                            teamEncryptedEncryptionKey.code == HttpsURLConnection.HTTP_NOT_FOUND
                        ) {
                            // The result is not used here; a failed creation leaves storage as it
                            // was.
                            initTeamEncryptionKey(teamKeyId)
                        } else {
                            Timber.e("Response code on get team encryption key: ${teamEncryptedEncryptionKey.code}")
                        }
                    } else if (isMemberKeyPullRequired && pullTeamMemberKey()) {
                        // The team key opens now, so the shared items that came down without it
                        // are read again in a full resync.
                        termiusKeyStorage.setMustResync(true)
                    }
                } else if (isMemberKeyPullRequired) {
                    // Without stored team keys no pull is tried; only a full resync is requested.
                    termiusKeyStorage.setMustResync(true)
                }
            }
        } catch (ise: SyncException) {
            termiusKeyStorage.setMustResync(true)
        } catch (e: Exception) {
            ErrorLogger.report(e)
        }
    }

    // Accepts only version-4 ciphertext. A member system is built from the team public key, the
    // personal private key and the ciphertext. A clean build means the key opens, and the team
    // public key is then stored. Any failure returns false; a 404 also sets statusMessage.
    private fun pullTeamMemberKey(): Boolean {
        statusMessage = "Pulling team member encryption key."

        val encryptedEncryptionKeyApiResponse = encryptionApiHelper.teamEncryptionKey

        if (encryptedEncryptionKeyApiResponse is ApiSuccess &&
            encryptedEncryptionKeyApiResponse.data != null &&
            encryptedEncryptionKeyApiResponse.data.encryptedKey.isNotEmpty()
        ) {
            val encryptedEncryptionKey = encryptedEncryptionKeyApiResponse.data
            val privateKey = termiusKeyStorage.privateKey
            val cipher =
                Base64Codec.decodeBase64(encryptedEncryptionKey.encryptedKey)
            if (Utils.getVersionFromCiphertext(cipher) == 4) {
                val encodedTeamPublicKey =
                    Base64Codec.decodeBase64(encryptedEncryptionKey.encryptedWith.publicKey)
                val crypto = Crypto.Systems.ForMember(encodedTeamPublicKey, privateKey, cipher)
                val error = crypto.lastErrorAndDispose
                if (error != 0) {
                    statusMessage = "Team member decryption error $error"
                    return false
                }
                Analytics.getInstance().reportTeamMemberKeyPulled()
                termiusKeyStorage.setTeamPublicKey(encodedTeamPublicKey)
                return true
            }
            return false
        } else if (encryptedEncryptionKeyApiResponse is ApiError &&
            encryptedEncryptionKeyApiResponse.code == HttpsURLConnection.HTTP_NOT_FOUND) {
            statusMessage =
                "Team member key is not exist."
        }
        return false
    }

    // For example, [4, 1, 0] passes. A two-byte [4, 1] fails because the size must be above 2.
    fun isValidCiphertext(message: ByteArray): Boolean =
        message.size > 2 && (message[0].toInt() == 4 && message[1].toInt() == 1)

    // Needs the personal pair and personal encryption key in storage. If any is missing, each
    // missing one is logged and null returned. A system that fails to build is disposed and null
    // returned.
    fun encryptPersonal(message: ByteArray): ByteArray? {
        val personalPublicKey = termiusKeyStorage.publicKey
        val personalPrivateKey = termiusKeyStorage.privateKey
        val personalEncryptionKey = termiusKeyStorage.personalEncryptionKey

        if (personalPublicKey != null && personalPrivateKey != null && personalEncryptionKey != null) {
            val keyPair = KeyPair(personalPublicKey, personalPrivateKey)
            val system = Crypto.Systems.ForMember(keyPair, personalEncryptionKey)
            if (system.lastError != 0) {
                Timber.e("Encryption: Personal crypto system init error ${system.lastError}")
                system.dispose()
                return null
            }
            val encryptedMessage = system.encrypt(message)
            val error = system.lastErrorAndDispose
            if (error != 0) {
                Timber.e("Encryption: Personal crypto system encrypt error ${system.lastError}")
            }
            return encryptedMessage
        }

        if (personalPublicKey == null) {
            Timber.e("Encryption: Personal public key is empty")
        }
        if (personalPrivateKey == null) {
            Timber.e("Encryption: Personal private key is empty")
        }
        if (personalEncryptionKey == null) {
            Timber.e("Encryption: Personal encryption key is empty")
        }

        return null
    }

    // Mirrors encryptPersonal: the same three stored values, the same checks, with decrypt in
    // place of encrypt.
    fun decryptPersonal(cipher: ByteArray): ByteArray? {
        val personalPublicKey = termiusKeyStorage.publicKey
        val personalPrivateKey = termiusKeyStorage.privateKey
        val personalEncryptionKey = termiusKeyStorage.personalEncryptionKey

        if (personalPublicKey != null && personalPrivateKey != null && personalEncryptionKey != null) {
            val keyPair = KeyPair(personalPublicKey, personalPrivateKey)
            val system = Crypto.Systems.ForMember(keyPair, personalEncryptionKey)
            if (system.lastError != 0) {
                Timber.e("Decryption: Personal crypto system init error ${system.lastError}")
                system.dispose()
                return null
            }
            val decryptedMessage = system.decrypt(cipher)
            val error = system.lastErrorAndDispose
            if (error != 0) {
                Timber.e("Decryption: Personal crypto system decrypt error ${system.lastError}")
            }
            return decryptedMessage
        }

        if (personalPublicKey == null) {
            Timber.e("Decryption: Personal public key is empty")
        }
        if (personalPrivateKey == null) {
            Timber.e("Decryption: Personal private key is empty")
        }
        if (personalEncryptionKey == null) {
            Timber.e("Decryption: Personal encryption key is empty")
        }

        return null
    }

    // Pairs the stored member public key with the personal private key, using the caller's team
    // key. On failure it returns null and leaves the error in lastErrorCode.
    fun encryptWithTeamKey(message: ByteArray, teamKey: ByteArray): ByteArray? {
        val memberPublicEncryptionKey = termiusKeyStorage.memberPublicKey
        val memberPrivateEncryptionKey = termiusKeyStorage.privateKey

        val keyPair = KeyPair(memberPublicEncryptionKey, memberPrivateEncryptionKey)
        val system = Crypto.Systems.ForMember(keyPair, teamKey)
        val cipher = system.encrypt(message)
        lastErrorCode = system.lastErrorAndDispose
        if (lastErrorCode != 0 || cipher == null) {
            return null
        }

        return cipher
    }

    // Counterpart of encryptWithTeamKey with the same key pairing; lastErrorCode keeps the decrypt
    // error.
    fun decryptWithTeamKey(cipher: ByteArray, teamKey: ByteArray): ByteArray? {
        val memberPublicEncryptionKey = termiusKeyStorage.memberPublicKey
        val memberPrivateEncryptionKey = termiusKeyStorage.privateKey

        val keyPair = KeyPair(memberPublicEncryptionKey, memberPrivateEncryptionKey)
        val system = Crypto.Systems.ForMember(keyPair, teamKey)
        val encodedMessage = system.decrypt(cipher)
        lastErrorCode = system.lastErrorAndDispose
        if (lastErrorCode != 0 || encodedMessage == null) {
            return null
        }

        return encodedMessage
    }

    // Setup variant. The password bytes are read as UTF-8 text, then decoded by Base64Encoder
    // rather than as hex. It makes no team requests: it stores the team private key sealed by the
    // password. Both callbacks run on the key dispatcher thread, not the main thread.
    fun initKeys(
        apiKey: ApiKey,
        encodedPassword: ByteArray,
        callback: KeyStoredCallback,
        failCallback: KeyErrorCallback
    ) {
        encryptionApiHelper.setApiKey(apiKey)

        coroutineScope.launch {

            val salt = Base64Codec.decodeBase64(apiKey.base64Salt)
            val extensionHashSalt = Base64Codec.decodeBase64(apiKey.base64HMacSalt)
            val wholeHashSalt = salt + extensionHashSalt

            statusMessage = "Init legacy encryption"

            var system: CryptoSystem? = null
            try {
                val (encryptionKey, hmacKey) = deriveSecretKeys(apiKey, encodedPassword)

                var isPersonalKeysSet = false

                statusMessage = "Init pw hash"

                val webPassword = String(encodedPassword, Charsets.UTF_8)
                val encodedPasswordHash = Base64Encoder.decode(webPassword)
                system = Crypto.Systems.FromPassword(encodedPasswordHash, wholeHashSalt)

                if (system.lastError != 0) {
                    statusMessage = "Pw hash error ${system.lastError}"
                    throw MasterPasswordException()
                }

                var publicEncryptionKey = termiusKeyStorage.teamPublicKey
                var privateEncryptionKey = termiusKeyStorage.teamPrivateKey

                // A present set is decrypted whatever its field contents; new keys are generated
                // only when that fails or no set exists.
                apiKey.personalKeySet?.let {
                    isPersonalKeysSet = decryptPersonalKeys(system, it)
                    if (isPersonalKeysSet) {
                        publicEncryptionKey = termiusKeyStorage.teamPublicKey
                        privateEncryptionKey = termiusKeyStorage.teamPrivateKey
                    }
                }

                statusMessage = "Init new key pair"

                // After either path succeeds, the team pair is re-read from storage because those
                // steps may have changed it.
                if (!isPersonalKeysSet && generatePersonalKeys(system)) {
                    publicEncryptionKey = termiusKeyStorage.teamPublicKey
                    privateEncryptionKey = termiusKeyStorage.teamPrivateKey
                }

                statusMessage = "Encrypt private key"

                // Skipped when either key is missing; setup then goes on to store the secret keys
                // anyway.
                publicEncryptionKey?.let { _ ->
                    privateEncryptionKey?.let { privateKey ->
                        val keyPair = KeyPair(publicEncryptionKey, privateKey)
                        val encryptedKey = system.encrypt(keyPair.privateKey)
                        val encodedPrivateKey = Base64Codec.encodeBase64(encryptedKey)
                        termiusKeyStorage.setEncryptedPrivateKey(encodedPrivateKey)
                    }
                }

                system.dispose()

                termiusKeyStorage.setEncryptionSecretKey(encryptionKey)
                termiusKeyStorage.setHmacSecretKey(hmacKey)

                callback.onKeyStored()
            } catch (e: Throwable) {
                Timber.e(e)
                ErrorLogger.report(e)
                system?.dispose()
                failCallback.onError("Error at the step $statusMessage")
            }
        }
    }

}
