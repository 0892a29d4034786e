/*
 * extendTrial makes one request and reports through at most one listener method. An IOException or
 * a null response goes to onError, and a successful body's valid_until goes to
 * onValidUntilChanged. A 400 or 403 goes to onTrialActivated, and any other status goes to onError
 * with the error body.
 */
package com.server.auditor.ssh.client.interactors

import com.google.gson.JsonParser
import data.EntityRepository
import java.io.IOException

/**
 * Requests the Pro trial extension and tells the [listener] how it ended: the new end of the trial,
 * a refusal because the trial was already extended, or an error.
 */
class TrialExtensionInteractor(
    private val entityRepository: EntityRepository,
    private val listener: TrialExtensionCallback,
) {

    interface TrialExtensionCallback {
        fun onRetryClick()
        fun onValidUntilChanged(validUntil: String)
        fun onTrialActivated()
        fun onDismiss()
        fun onError(errorMessage: String)
    }

    suspend fun extendTrial() {
        val response = try {
            entityRepository.requestTrialExtension()
        } catch (e: IOException) {
            // A null exception message is reported as an empty string.
            listener.onError(e.message.orEmpty())
            return
        }
        when {
            response == null -> listener.onError("Not signed in")
            response.isSuccessful -> {
                val body = response.body()?.string().orEmpty()
                // A missing valid_until key gives null here, and an empty string is then reported.
                val validUntil = JsonParser.parseString(body).asJsonObject.get("valid_until")
                listener.onValidUntilChanged(validUntil?.asString.orEmpty())
            }
            // The trial was extended (or activated) once already: the server refuses another.
            response.code() == 400 || response.code() == 403 -> listener.onTrialActivated()
            else -> listener.onError(response.errorBody()?.string().orEmpty())
        }
    }
}
