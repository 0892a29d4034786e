/*
 * Holds one sign-in's state between calls, so the calls must come in order. initSrp makes the
 * client and its public value, and validatePublicData takes the server's value and makes the
 * client proof. verifyServerProof checks the server's proof and derives the session key, which
 * decryptSessionSalt then uses. A step whose earlier state is missing returns false or an empty
 * result. clear wipes all of it, and generateVerifier stands apart for new accounts.
 */
package security

import android.util.Base64
import com.valmenex.termius.libtermius.crypto.Crypto
import org.bouncycastle.crypto.agreement.srp.SRP6Client
import org.bouncycastle.crypto.agreement.srp.SRP6StandardGroups
import org.bouncycastle.crypto.agreement.srp.SRP6VerifierGenerator
import org.bouncycastle.crypto.digests.SHA256Digest
import java.math.BigInteger
import java.security.MessageDigest
import java.security.SecureRandom

/**
 * The client side of one SRP-6a sign-in (RFC 5054 2048-bit group, SHA-256): the client's public
 * value and proof for the server's challenge, the check of the server's proof, and the session key
 * that then decrypts the session salt. Numbers travel as Base64 of their unsigned big-endian bytes.
 */
class SrpSessionRepository {
    /**
     * Null until initSrp succeeds and again after clear; every later step needs it.
     */
    private var client: SRP6Client? = null
    private var publicKey: BigInteger? = null
    private var proof: BigInteger? = null
    /**
     * SHA-256 of the SRP shared key's unsigned bytes, set only by verifyServerProof.
     */
    private var sessionKey: ByteArray? = null

    fun initSrp(identifier: String, password: ByteArray, salt: ByteArray): Boolean = try {
        val srp = SRP6Client()
        // The random source chooses the client's secret exponent, so each call yields a fresh
        // public value.
        srp.init(SRP6StandardGroups.rfc5054_2048, SHA256Digest(), SecureRandom())
        publicKey = srp.generateClientCredentials(salt, identifier.toByteArray(Charsets.UTF_8), password)
        client = srp
        true
    } catch (e: Exception) {
        // Any failure wipes earlier state so that no half-made client is left behind.
        clear()
        false
    }

    /** Takes the server's public value; false when it is not a valid one (zero modulo N). */
    fun validatePublicData(publicData: String): Boolean {
        val srp = client ?: return false
        return try {
            // Signum 1 reads the decoded bytes as a positive number; e.g. the single byte 0xFF
            // gives 255, not -1.
            srp.calculateSecret(BigInteger(1, Base64.decode(publicData, Base64.NO_WRAP)))
            // The proof exists only from here on, so getProof gives an empty string before a valid
            // server value.
            proof = srp.calculateClientEvidenceMessage()
            true
        } catch (e: Exception) {
            false
        }
    }

    fun getPublicKey(): String = encode(publicKey)

    fun getProof(): String = encode(proof)

    /** Checks the server's proof; only then is the session key known. */
    fun verifyServerProof(serverProof: String): Boolean {
        val srp = client ?: return false
        return try {
            // A rejected proof returns false and leaves sessionKey null, so decryptSessionSalt
            // stays empty.
            if (!srp.verifyServerEvidenceMessage(BigInteger(1, Base64.decode(serverProof, Base64.NO_WRAP)))) {
                return false
            }
            // toBytes strips any sign byte first, so the hash input is the key's unsigned form;
            // e.g. bytes 0x00 0x9A hash as just 0x9A.
            sessionKey = MessageDigest.getInstance("SHA-256").digest(toBytes(srp.calculateSessionKey()))
            true
        } catch (e: Exception) {
            false
        }
    }

    /** The session salt decrypted with the session key; empty when that fails. */
    fun decryptSessionSalt(encrypted: ByteArray): ByteArray {
        // Before a verified server proof there is no key, and the result is empty without any
        // decryption.
        val system = Crypto.Systems.FromKey(sessionKey ?: return ByteArray(0))
        val decrypted = system.decrypt(encrypted)
        system.dispose()
        return decrypted ?: ByteArray(0)
    }

    fun clear() {
        // Zeroes the key bytes before dropping the reference, so the key does not stay in that
        // array.
        sessionKey?.fill(0)
        sessionKey = null
        client = null
        publicKey = null
        proof = null
    }

    /**
     * The verifier a new account is stored with (Base64): it lets the server check later sign-ins
     * without knowing the password. Empty when it cannot be made.
     */
    fun generateVerifier(identifier: String, password: ByteArray, salt: ByteArray): String = try {
        val generator = SRP6VerifierGenerator()
        generator.init(SRP6StandardGroups.rfc5054_2048, SHA256Digest())
        encode(generator.generateVerifier(salt, identifier.toByteArray(Charsets.UTF_8), password))
    } catch (e: Exception) {
        ""
    }

    private fun encode(value: BigInteger?): String =
        if (value == null) "" else Base64.encodeToString(toBytes(value), Base64.NO_WRAP)

    companion object {
        /** A number's unsigned big-endian bytes, without the sign byte BigInteger may add. */
        fun toBytes(value: BigInteger): ByteArray {
            val bytes = value.toByteArray()
            // toByteArray adds a 0 byte when the top bit is set; e.g. 200 gives [0x00, 0xC8],
            // returned as [0xC8]. Zero stays [0] because a one-byte array is kept.
            return if (bytes.size > 1 && bytes[0] == 0.toByte()) bytes.copyOfRange(1, bytes.size) else bytes
        }
    }
}
