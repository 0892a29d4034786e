// Stand-in for Google Play's Integrity API client (com.google.android.play:integrity, which no
// registry here serves). There is no Play Store on this device, so every integrity token request
// fails, as it does on a device without Google Play; the app then falls back to reCAPTCHA.
package com.google.android.play.core.integrity

import android.content.Context
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

object IntegrityManagerFactory {
    @JvmStatic
    fun create(context: Context): IntegrityManager = IntegrityManager()
}

class IntegrityManager internal constructor() {
    /**
     * Fails every request with IllegalStateException, unlike Play's client, which reports failures
     * as IntegrityServiceException carrying an error code.
     */
    fun requestIntegrityToken(request: IntegrityTokenRequest): Task<IntegrityTokenResponse> =
        Tasks.forException(IllegalStateException("Google Play is not available"))
}

abstract class IntegrityTokenResponse {
    abstract fun token(): String
}

class IntegrityTokenRequest private constructor(val nonce: String?) {

    class Builder internal constructor() {
        private var nonce: String? = null
        fun setNonce(nonce: String): Builder = apply { this.nonce = nonce }
        fun build(): IntegrityTokenRequest = IntegrityTokenRequest(nonce)
    }

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()
    }
}
