/*
 * Maps the repository's four activation outcomes one to one onto OfferCheckResult. Refused becomes
 * Declined, and Unavailable becomes Finished.
 */
package com.server.auditor.ssh.client.interactors

import ri.IntroductoryOfferRepository

/**
 * Checks with the server whether the introductory offer (a free trial) is granted once the survey
 * is answered.
 */
class TimeFormatter(private val repository: IntroductoryOfferRepository) {

    enum class OfferCheckResult { Granted, Declined, Finished, Failed }

    /**
     * The when is an expression with no else branch, so an ActivationResult case that is not
     * mapped here stops compilation.
     */
    suspend fun checkIntroductoryOffer(): OfferCheckResult =
        when (repository.activateIntroductoryOffer()) {
            IntroductoryOfferRepository.ActivationResult.Granted -> OfferCheckResult.Granted
            IntroductoryOfferRepository.ActivationResult.Refused -> OfferCheckResult.Declined
            IntroductoryOfferRepository.ActivationResult.Unavailable -> OfferCheckResult.Finished
            IntroductoryOfferRepository.ActivationResult.Failed -> OfferCheckResult.Failed
        }
}
