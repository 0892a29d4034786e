// Stand-in for the vendor's gRPC sign-in service and the gRPC channel to it: an in-memory server
// that answers the app's protobuf sign-in requests with protobuf replies. It knows the accounts a
// run or test adds, runs the server side of SRP-6a (BouncyCastle) and sends the account's API key
// encrypted as the real service does. It also creates accounts (the SRP sign-up: the salt and
// identifier, then the client's verifier). A Firebase token cannot be checked here: a sign-up with
// one is trusted for the e-mail it comes with, and a later sign-in with the same token is that
// account's. An enterprise SSO sign-in carries a domain token that issueSsoDomainToken handed out
// (as the company's identity provider would) for an account's e-mail. It is the one account store
// of the vendor's service: the sync API stand-in (stubs/syncserver) checks passwords, changes
// passwords and e-mails, finds the account of an API key and turns two-factor authentication on
// through it, so whatever the app's sign-up creates is the same account there. A sign-in of an
// account with two-factor on texts a code to its phone number (lastCodeTextedTo reads it).
package signin

import android.util.Base64
import com.google.protobuf.ByteString
import com.google.protobuf.CodedOutputStream
import com.valmenex.termius.libtermius.crypto.Crypto
import org.bouncycastle.crypto.agreement.srp.SRP6Server
import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups
import org.bouncycastle.crypto.agreement.srp.SRP6VerifierGenerator
import org.bouncycastle.crypto.digests.SHA256Digest
import unnamed.`Requests$FinalRequest` as FinalRequest
import unnamed.`Requests$FinalSignUpRequest` as FinalSignUpRequest
import unnamed.`Requests$InitialSignUpRequest` as InitialSignUpRequest
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.concurrent.ConcurrentHashMap

object SignInServer {
    private class Account(
        var email: String,
        /** The SRP identity: the e-mail the account was made with; an e-mail change keeps it. */
        val identifier: String,
        var salt: ByteArray,
        var verifier: BigInteger,
        var apiKey: String,
        var keySalt: String,
        var hmacSalt: String,
        /** The REST login's answer (an AuthResponseModel) of an account added for that login. */
        val restReply: String? = null,
    ) {
        /** The phone number two-factor codes are texted to; null while two-factor is off. */
        var twoFactorPhone: String? = null
    }

    private val accounts = ConcurrentHashMap<String, Account>()
    private val random = SecureRandom()

    private fun verifier(salt: ByteArray, identifier: String, srpPassword: ByteArray): BigInteger {
        val generator = SRP6VerifierGenerator()
        generator.init(SRP6StandardGroups.rfc5054_2048, SHA256Digest())
        return generator.generateVerifier(salt, identifier.toByteArray(Charsets.UTF_8), srpPassword)
    }

    private fun add(email: String, srpPassword: ByteArray, apiKey: String, keySalt: String, hmacSalt: String, restReply: String?) {
        val salt = ByteArray(16).also(random::nextBytes)
        accounts[email] = Account(email, email, salt, verifier(salt, email, srpPassword), apiKey, keySalt, hmacSalt, restReply)
    }

    /** Adds an account that can sign in with this email and password and receives this API key (the app
     * signs in with the Base64 form of the password's UTF-8 bytes). */
    fun addAccount(email: String, password: ByteArray, apiKey: String, keySalt: String, hmacSalt: String) {
        add(email, Base64.encode(password, Base64.NO_WRAP), apiKey, keySalt, hmacSalt, null)
    }

    /** Adds an account of the REST login whose answer is [reply]; [restPassword] is the password as
     * the REST calls send it (Base64 of the app's Base64 form). */
    fun addRestAccount(email: String, restPassword: String, apiKey: String, reply: String) {
        add(email, Base64.decode(restPassword, Base64.NO_WRAP), apiKey, "", "", reply)
    }

    /** The REST login's answer of the account, when [restPassword] is its password. */
    fun restReply(email: String, restPassword: String?): String? =
        accounts[email]?.restReply?.takeIf { checkPassword(email, restPassword) }

    /** Whether [restPassword] (as the REST calls send it: Base64 of the app's Base64 form) is the account's. */
    fun checkPassword(email: String, restPassword: String?): Boolean {
        val account = accounts[email] ?: return false
        val srpPassword = try {
            Base64.decode(restPassword ?: return false, Base64.NO_WRAP)
        } catch (e: IllegalArgumentException) {
            return false
        }
        return verifier(account.salt, account.identifier, srpPassword) == account.verifier
    }

    /** The e-mail of the account this API key belongs to. */
    fun emailOfApiKey(apiKey: String): String? = accounts.values.firstOrNull { it.apiKey == apiKey }?.email

    /** The sign-in identity of the account this API key belongs to, which an e-mail change keeps. */
    fun identityOfApiKey(apiKey: String): String? = accounts.values.firstOrNull { it.apiKey == apiKey }?.identifier

    /** Makes [newRestPassword] the account's password, with the key salts of the change; answers the
     * account's new API key. */
    fun changePassword(email: String, newRestPassword: String, keySalt: String, hmacSalt: String): String? {
        val account = accounts[email] ?: return null
        val salt = ByteArray(16).also(random::nextBytes)
        account.verifier = verifier(salt, account.identifier, Base64.decode(newRestPassword, Base64.NO_WRAP))
        account.salt = salt
        account.apiKey = Base64.encodeToString(ByteArray(24).also(random::nextBytes), Base64.NO_WRAP)
        account.keySalt = keySalt
        account.hmacSalt = hmacSalt
        return account.apiKey
    }

    /** Moves the account to [newEmail]; false when there is no such account or the new e-mail has one. */
    fun changeEmail(email: String, newEmail: String): Boolean {
        if (accounts.containsKey(newEmail)) return false
        val account = accounts.remove(email) ?: return false
        account.email = newEmail
        accounts[newEmail] = account
        firebaseLogins.replaceAll { _, linked -> if (linked == email) newEmail else linked }
        return true
    }

    /** Turns two-factor authentication on: the account's sign-ins then need a code texted to [phone]. */
    fun enableTwoFactor(email: String, phone: String) {
        accounts[email]?.twoFactorPhone = phone
    }

    /** The last code texted to each phone number. */
    private val textedCodes = ConcurrentHashMap<String, String>()

    /** The last two-factor code texted to this phone number, as its owner reads it. */
    fun lastCodeTextedTo(phone: String): String? = textedCodes[phone]

    /** Logins the service hands over to the REST login (api/v4/login/ of the sync API stand-in). */
    private val restLogins = ConcurrentHashMap.newKeySet<String>()

    fun signInOverRest(email: String) {
        restLogins.add(email)
    }

    /** The accounts that signed up with a Firebase token, by that token. */
    private val firebaseLogins = ConcurrentHashMap<String, String>()

    fun hasAccount(email: String): Boolean = accounts.containsKey(email)

    /** The enterprise SSO domain tokens handed out, with the e-mail each signs in. */
    private val ssoDomainLogins = ConcurrentHashMap<String, String>()

    /** A domain token for the account of this e-mail, or null when it has no account. */
    fun issueSsoDomainToken(email: String): String? {
        if (!accounts.containsKey(email)) return null
        val token = ByteArray(24).also(random::nextBytes).let { Base64.encodeToString(it, Base64.NO_WRAP) }
        ssoDomainLogins[token] = email
        return token
    }

    /** The Firebase token of a Google or Apple identity whose e-mail has an account (as the identity
     * provider would vouch for it): a sign-in with that token is that account's. */
    fun linkFirebaseToken(firebaseToken: String, email: String) {
        firebaseLogins[firebaseToken] = email
    }

    fun hasFirebaseLogin(firebaseToken: String): Boolean =
        firebaseLogins[firebaseToken]?.let(accounts::containsKey) == true

    /** A sign-up the service refuses; [error] holds the SignUpErrorResponse bytes. */
    class SignUpRefused(val error: ByteArray) : Exception()

    fun clear() {
        firebaseLogins.clear()
        ssoDomainLogins.clear()
        accounts.clear()
        restLogins.clear()
        textedCodes.clear()
    }

    fun connect(address: String): Session = Session()

    /** One sign-in stream: start, then finish; replies are GenericLoginResponseV2 bytes. */
    class Session internal constructor() {
        private var account: Account? = null
        private var server: SRP6Server? = null

        fun start(login: String, otpToken: String, firebaseToken: String, integrityToken: String, device: ByteArray): ByteArray {
            if (login in restLogins) return error("legacy_login", "Sign in with the REST login")
            // The app sends an enterprise SSO domain token in the integrity-token field.
            val found = accounts[login.ifEmpty { firebaseLogins[firebaseToken] ?: ssoDomainLogins[integrityToken].orEmpty() }]
                ?: return error("credentials", "Invalid username or password")
            val phone = found.twoFactorPhone
            if (phone != null && otpToken.isEmpty()) {
                textedCodes[phone] = random.nextInt(1_000_000).toString().padStart(6, '0')
                return error("verification", "Two-factor code required")
            }
            if (phone != null && otpToken != textedCodes[phone]) return error("authy_token", "Invalid two-factor code")
            val srp = SRP6Server()
            srp.init(SRP6StandardGroups.rfc5054_2048, found.verifier, SHA256Digest(), random)
            val publicData = srp.generateServerCredentials()
            account = found
            server = srp
            val initial = message(
                1 to b64(publicData),
                2 to Base64.encodeToString(found.salt, Base64.NO_WRAP),
                3 to found.identifier,
            )
            return message(1 to initial)
        }

        fun finish(requestBytes: ByteArray): ByteArray {
            val found = account ?: return error("srp", "No sign-in in progress")
            val srp = server ?: return error("srp", "No sign-in in progress")
            val request = FinalRequest.parseFrom(requestBytes)
            val proof = try {
                srp.calculateSecret(BigInteger(1, Base64.decode(request.publicData, Base64.NO_WRAP)))
                if (!srp.verifyClientEvidenceMessage(BigInteger(1, Base64.decode(request.proof, Base64.NO_WRAP)))) {
                    return error("credentials", "Invalid username or password")
                }
                srp.calculateServerEvidenceMessage()
            } catch (e: Exception) {
                return error("srp", "Invalid SRP data")
            }
            val sessionKey = MessageDigest.getInstance("SHA-256").digest(bytes(srp.calculateSessionKey()))
            val sessionSalt = ByteArray(32).also(random::nextBytes)
            val encryptedSalt = Crypto.Systems.FromKey(sessionKey).encrypt(sessionSalt)
            val encryptedApiKey = Crypto.Systems.FromKey(sessionSalt).encrypt(found.apiKey.toByteArray(Charsets.UTF_8))
            val credentials = message(
                1 to Base64.encodeToString(encryptedApiKey, Base64.NO_WRAP),
                2 to found.keySalt,
                3 to found.hmacSalt,
            )
            val final = message(
                1 to b64(proof),
                2 to Base64.encodeToString(encryptedSalt, Base64.NO_WRAP),
                3 to ByteArray(0),
                5 to credentials,
            )
            return message(2 to final)
        }

        private var signUp: Triple<String, String, ByteArray>? = null

        /** Step one of a sign-up: replies InitialSignUpResponse bytes (salt, identifier). */
        fun startSignUp(requestBytes: ByteArray): ByteArray {
            val request = InitialSignUpRequest.parseFrom(requestBytes)
            val email = request.email
            if (email.isBlank()) throw refusal("email", "An e-mail is required")
            if (accounts.containsKey(email)) throw refusal("email_exists", "An account with this e-mail already exists")
            if (request.firebaseToken.isEmpty() && request.recaptcha.isEmpty() && request.integrityToken.isEmpty()) {
                throw refusal("security_token", "The sign-up check is missing")
            }
            if (request.recaptcha.isNotEmpty() && !recaptcha.RecaptchaTokens.verify(request.recaptcha)) {
                throw refusal("security_token", "The reCAPTCHA check failed")
            }
            val salt = ByteArray(16).also(random::nextBytes)
            signUp = Triple(email, request.firebaseToken, salt)
            return message(1 to Base64.encodeToString(salt, Base64.NO_WRAP), 2 to email)
        }

        /** Step two: stores the account with the client's verifier; replies EmptyResponse bytes. */
        fun finishSignUp(requestBytes: ByteArray): ByteArray {
            val (email, firebaseToken, salt) = signUp ?: throw refusal("srp", "No sign-up in progress")
            val verifier = try {
                BigInteger(1, Base64.decode(FinalSignUpRequest.parseFrom(requestBytes).verifier, Base64.NO_WRAP))
            } catch (e: Exception) {
                throw refusal("srp", "Invalid verifier")
            }
            if (verifier.signum() == 0) throw refusal("srp", "Invalid verifier")
            val apiKey = ByteArray(24).also(random::nextBytes)
            accounts[email] = Account(
                email, email, salt, verifier, Base64.encodeToString(apiKey, Base64.NO_WRAP),
                Base64.encodeToString(ByteArray(16).also(random::nextBytes), Base64.NO_WRAP),
                Base64.encodeToString(ByteArray(16).also(random::nextBytes), Base64.NO_WRAP),
            )
            if (firebaseToken.isNotEmpty()) firebaseLogins[firebaseToken] = email
            signUp = null
            return ByteArray(0)
        }

        fun close() {
            signUp = null
            account = null
            server = null
        }
    }

    private fun refusal(key: String, text: String) = SignUpRefused(message(2 to text, 3 to text, 4 to key))

    private fun error(key: String, text: String): ByteArray =
        message(3 to message(2 to text, 3 to text, 4 to key))

    /** Protobuf wire bytes of a message whose fields are strings or nested messages (bytes). */
    private fun message(vararg fields: Pair<Int, Any>): ByteArray {
        val out = ByteArrayOutputStream()
        val coded = CodedOutputStream.newInstance(out)
        for ((number, value) in fields) {
            when (value) {
                is String -> coded.writeString(number, value)
                is ByteArray -> coded.writeBytes(number, ByteString.copyFrom(value))
            }
        }
        coded.flush()
        return out.toByteArray()
    }

    private fun bytes(value: BigInteger): ByteArray {
        val raw = value.toByteArray()
        return if (raw.size > 1 && raw[0] == 0.toByte()) raw.copyOfRange(1, raw.size) else raw
    }

    private fun b64(value: BigInteger): String = Base64.encodeToString(bytes(value), Base64.NO_WRAP)
}
