package com.server.auditor.ssh.client.synchronization.api.models

import com.google.gson.annotations.SerializedName

/** The one-time value the server hands out for a Play Integrity check before sign-up. */
data class PlayIntegrityNonceResponse(@SerializedName("nonce") val nonce: String)
