/*
 * Turns the repository's nonce fetch into a two-way answer for the sign-up screen. Only
 * PlayIntegrityResult.Success yields a nonce, and it is wrapped in Result.Error. Every other
 * repository outcome collapses into Result.Unavailable.
 */
package com.server.auditor.ssh.client.interactors

import app.notifications.PlayIntegrityRepository
import app.notifications.PlayIntegrityRepository.PlayIntegrityResult

/**
 * The device check before an e-mail sign-up: it asks the service for a Play Integrity nonce.
 * [Result.Error] carries the nonce the device's integrity token must be made for (the sign-up then
 * waits for that token); [Result.Unavailable] means no nonce came, so another check (reCAPTCHA)
 * has to stand in.
 */
class AccountInteractor(private val playIntegrityRepository: PlayIntegrityRepository) {

    sealed class Result {
        data class Error(val message: String) : Result()
        object Unavailable : Result()
    }

    /**
     * This class keeps no nonce between calls, so a caller that needs the same nonce again must
     * hold on to the result.
     */
    suspend fun check(): Result =
        when (val result = playIntegrityRepository.fetchPlayIntegrityNonce()) {
            is PlayIntegrityResult.Success -> Result.Error(result.playIntegrityNonce)
            else -> Result.Unavailable
        }
}
