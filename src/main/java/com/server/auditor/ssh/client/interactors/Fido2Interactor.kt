/*
 * Builds the creation options anew on each call and bridges the Play services Task to a suspend
 * result. Success resumes with the PendingIntent, and failure is logged and resumes with null, so
 * callers only have to test for null.
 */
package com.server.auditor.ssh.client.interactors

import android.app.PendingIntent
import com.google.android.gms.fido.fido2.Fido2ApiClient
import com.google.android.gms.fido.fido2.api.common.Attachment
import com.google.android.gms.fido.fido2.api.common.AttestationConveyancePreference
import com.google.android.gms.fido.fido2.api.common.AuthenticatorSelectionCriteria
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialCreationOptions
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialParameters
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialRpEntity
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialType
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredentialUserEntity
import java.security.SecureRandom
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import logging.ErrorLogger

/**
 * Asks the FIDO2 API for the screen that registers a new credential on a roaming security key:
 * an ECDSA P-256 (ES256) key for the OpenSSH application "ssh:", the user entity named after the
 * key.
 */
class Fido2Interactor(private val apiClient: Fido2ApiClient) {

    /** The registration intent, or null when the FIDO2 API cannot give one. */
    suspend fun getRegisterPendingIntent(keyUniqueId: String, keyName: String): PendingIntent? {
        // A fresh 32-byte random challenge is made per call. This class does not store it.
        val challenge = ByteArray(32).also { SecureRandom().nextBytes(it) }
        // The relying party's id and name are both "ssh:". The user id is the UTF-8 bytes of
        // keyUniqueId, and keyName serves as both name and display name. ES256 is the only
        // algorithm offered, CROSS_PLATFORM limits the choice to roaming authenticators, and NONE
        // asks for no attestation statement.
        val options = PublicKeyCredentialCreationOptions.Builder()
            .setRp(PublicKeyCredentialRpEntity(APPLICATION, APPLICATION, null))
            .setUser(PublicKeyCredentialUserEntity(keyUniqueId.toByteArray(), keyName, null, keyName))
            .setChallenge(challenge)
            .setParameters(listOf(PublicKeyCredentialParameters(PublicKeyCredentialType.PUBLIC_KEY.toString(), ES256)))
            .setAuthenticatorSelection(
                AuthenticatorSelectionCriteria.Builder().setAttachment(Attachment.CROSS_PLATFORM).build()
            )
            .setAttestationConveyancePreference(AttestationConveyancePreference.NONE)
            .build()
        // The continuation resumes once. If the coroutine is cancelled first, the Task's listeners
        // still fire, and the late resume is ignored.
        return suspendCancellableCoroutine { continuation ->
            apiClient.getRegisterPendingIntent(options)
                .addOnSuccessListener { continuation.resume(it) }
                .addOnFailureListener {
                    // A failure is reported as null rather than thrown, so the caller cannot tell
                    // one failure reason from another.
                    ErrorLogger.logException(it)
                    continuation.resume(null)
                }
        }
    }

    companion object {
        /** The application OpenSSH gives security keys by default; the key's relying party. */
        const val APPLICATION = "ssh:"

        /** COSE algorithm id of ECDSA with P-256 and SHA-256. */
        const val ES256 = -7
    }
}
