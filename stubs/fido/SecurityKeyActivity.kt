// Stand-in for a FIDO2 security key and the Play services screen that talks to it (hardware).
// Shown by the Fido2ApiClient stand-in for a registration: "touching the key" (the button) makes a
// new ECDSA P-256 key pair as a key does, and answers as Play services does: RESULT_OK with the
// PublicKeyCredential (a "none" attestation whose authenticator data carries the credential id and
// the COSE public key) under Fido.FIDO2_KEY_CREDENTIAL_EXTRA; an algorithm list without ES256 gets
// a NOT_SUPPORTED_ERR error response. Back leaves with RESULT_CANCELED, as a user who cancels does.
package fido

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.widget.Button
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorResponse
import com.google.android.gms.fido.fido2.api.common.ErrorCode
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64

class SecurityKeyActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(Button(this).apply {
            text = "Touch the security key"
            setOnClickListener { touch() }
        })
    }

    private fun touch() {
        val options = PublicKeyCredentialCreationOptions.deserializeFromBytes(intent.getByteArrayExtra(EXTRA_OPTIONS))
        val response: AuthenticatorResponse
        var credentialId = ByteArray(0)
        if (options.parameters.none { it.algorithmIdAsInteger == ES256 }) {
            response = errorResponse(ErrorCode.NOT_SUPPORTED_ERR, "Only ES256 credentials are supported")
        } else {
            val pair = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
            val publicKey = pair.public as ECPublicKey
            credentialId = ByteArray(32).also { SecureRandom().nextBytes(it) }
            val authData = ByteArrayOutputStream().apply {
                write(MessageDigest.getInstance("SHA-256").digest(options.rp.id.toByteArray()))
                write(FLAG_USER_PRESENT or FLAG_ATTESTED_CREDENTIAL_DATA)
                write(ByteArray(4)) // signature counter
                write(ByteArray(16)) // AAGUID
                write(credentialId.size ushr 8)
                write(credentialId.size)
                write(cbor(mapOf(1 to 2, 3 to ES256, -1 to 1, -2 to coordinate(publicKey.w.affineX), -3 to coordinate(publicKey.w.affineY))))
            }.toByteArray()
            val clientData = "{\"type\":\"webauthn.create\",\"challenge\":\"" +
                Base64.getUrlEncoder().withoutPadding().encodeToString(options.challenge) +
                "\",\"origin\":\"android:apk-key-hash:" + packageName + "\"}"
            val attestation = cbor(mapOf("fmt" to "none", "attStmt" to emptyMap<String, Any>(), "authData" to authData))
            response = attestationResponse(credentialId, clientData.toByteArray(), attestation)
        }
        val credential = PublicKeyCredential.Builder()
            .setId(Base64.getUrlEncoder().withoutPadding().encodeToString(credentialId))
            .setRawId(credentialId)
            .setResponse(response)
            .setAuthenticatorAttachment("cross-platform")
            .build()
        setResult(RESULT_OK, Intent().putExtra(Fido.FIDO2_KEY_CREDENTIAL_EXTRA, credential.serializeToBytes()))
        finish()
    }

    /** The library's responses are built from their parcelled form, as Play services sends them. */
    private fun attestationResponse(keyHandle: ByteArray, clientData: ByteArray, attestation: ByteArray) =
        AuthenticatorAttestationResponse.deserializeFromBytes(parcel {
            SafeParcelWriter.writeByteArray(it, 2, keyHandle, false)
            SafeParcelWriter.writeByteArray(it, 3, clientData, false)
            SafeParcelWriter.writeByteArray(it, 4, attestation, false)
            SafeParcelWriter.writeStringArray(it, 5, arrayOf("usb"), false)
        })

    private fun errorResponse(code: ErrorCode, message: String) =
        AuthenticatorErrorResponse.deserializeFromBytes(parcel {
            SafeParcelWriter.writeInt(it, 2, code.code)
            SafeParcelWriter.writeString(it, 3, message, false)
        })

    private fun parcel(fields: (Parcel) -> Unit): ByteArray {
        val parcel = Parcel.obtain()
        try {
            val start = SafeParcelWriter.beginObjectHeader(parcel)
            fields(parcel)
            SafeParcelWriter.finishObjectHeader(parcel, start)
            return parcel.marshall()
        } finally {
            parcel.recycle()
        }
    }

    private fun coordinate(value: BigInteger): ByteArray {
        val bytes = value.toByteArray().takeLast(32).toByteArray()
        return ByteArray(32 - bytes.size) + bytes
    }

    /** CBOR (RFC 8949) of the few kinds an attestation needs: maps, integers, text and bytes. */
    private fun cbor(value: Any): ByteArray = ByteArrayOutputStream().also { writeCbor(it, value) }.toByteArray()

    private fun writeCbor(out: ByteArrayOutputStream, value: Any) {
        when (value) {
            is Int -> if (value >= 0) head(out, 0, value.toLong()) else head(out, 1, -1L - value)
            is String -> value.toByteArray().let { head(out, 3, it.size.toLong()); out.write(it) }
            is ByteArray -> { head(out, 2, value.size.toLong()); out.write(value) }
            is Map<*, *> -> {
                head(out, 5, value.size.toLong())
                value.forEach { (k, v) -> writeCbor(out, k!!); writeCbor(out, v!!) }
            }
            else -> throw IllegalArgumentException("no CBOR form for $value")
        }
    }

    private fun head(out: ByteArrayOutputStream, major: Int, length: Long) {
        val type = major shl 5
        when {
            length < 24 -> out.write(type or length.toInt())
            length < 0x100 -> { out.write(type or 24); out.write(length.toInt()) }
            else -> { out.write(type or 25); out.write((length ushr 8).toInt()); out.write(length.toInt()) }
        }
    }

    companion object {
        const val EXTRA_OPTIONS = "fido.CREATION_OPTIONS"
        private const val ES256 = -7
        private const val FLAG_USER_PRESENT = 0x01
        private const val FLAG_ATTESTED_CREDENTIAL_DATA = 0x40
    }
}
