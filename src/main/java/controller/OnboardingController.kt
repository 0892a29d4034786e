/*
 * Derives the account kind the onboarding screen acts on from UserTypeViewModel's stream, checking
 * TermiusStorage for sign-in and TrialOfferController for a gifted trial. The checks run only when
 * the source emits, so a sign-in change alone does not produce a new value.
 */
package controller

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.UserType
import trial.TrialOfferController
import usertype.UserTypeViewModel

/**
 * What the onboarding screen shows depends on the account: nobody signed in gets the
 * create-account section, a signed-in user the upgrade section (see OnboardingActivity).
 */
class OnboardingController(
    private val storage: TermiusStorage,
    private val userTypeProvider: UserTypeViewModel,
    private val trialOfferController: TrialOfferController,
) {

    /**
     * The account kind, followed as the sign-in and the plan change. A plan that came with the
     * trial gifted at sign-up from the onboarding is that trial.
     */
    fun getUserType(): LiveData<UserType> = userTypeProvider.getUserType().map { userType ->
        when {
            // Checked first, so a signed-out user reads as Undefined even while the source still
            // reports Pro.
            !storage.isLoggedIn -> UserType.Undefined
            // Pro with a gifted trial becomes ProTrial and keeps its subscription period; every
            // other kind passes through unchanged.
            userType is UserType.Pro && trialOfferController.isTrialGifted() ->
                UserType.ProTrial(userType.subscriptionPeriod)
            else -> userType
        }
    }
}
