/*
 * Turns the stored expiry string into an ExpiredSubscriptionScreenType. getExpiredScreenType
 * observes the preference and maps every new value through typeOf, which the provider also uses
 * for one-off reads.
 */
package subscription

import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import di.ObservablePreferences

/**
 * Which end-of-subscription screen the main screen shows. The account refresh stores the kind of
 * expiry under [KEY_EXPIRED_SCREEN_TYPE] (the type's name); nothing stored means nothing expired.
 */
class ExpiredSubscriptionViewModel(private val preferences: ObservablePreferences) {

    /**
     * Each change to the stored string emits again, and a removed value maps to UndefinedType.
     */
    fun getExpiredScreenType(): LiveData<ExpiredSubscriptionScreenType> =
        preferences.stringLiveData(KEY_EXPIRED_SCREEN_TYPE, null).map { typeOf(it) }

    companion object {
        /**
         * ExpiredSubscriptionProvider reads the same key, so changing it loses the stored value.
         */
        const val KEY_EXPIRED_SCREEN_TYPE = "expired_subscription_screen_type"

        /**
         * Matching is exact and case-sensitive: "expiredProTrial", any other unknown string and
         * null all give UndefinedType. For the paid Pro and trial team owner case,
         * "ExpiredProPaidAndTrialTeamOwner(hasMembers=true)" gives hasMembers true, while the bare
         * name and the false form give false.
         */
        @JvmStatic
        fun typeOf(name: String?): ExpiredSubscriptionScreenType = when (name) {
            "ExpiredGitHubStudent" -> ExpiredSubscriptionScreenType.ExpiredGitHubStudent
            "ExpiredGitHubTeacher" -> ExpiredSubscriptionScreenType.ExpiredGitHubTeacher
            "ExpiredProTrial" -> ExpiredSubscriptionScreenType.ExpiredProTrial
            "ExpiredProPaid" -> ExpiredSubscriptionScreenType.ExpiredProPaid
            "ExpiredTeamMember" -> ExpiredSubscriptionScreenType.ExpiredTeamMember
            "ExpiredTeamOwner" -> ExpiredSubscriptionScreenType.ExpiredTeamOwner
            "ExpiredTrialTeamOwner" -> ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner
            // Stored in the type's own form, which says whether the team has members.
            "ExpiredProPaidAndTrialTeamOwner", "ExpiredProPaidAndTrialTeamOwner(hasMembers=false)" ->
                ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner(false)
            "ExpiredProPaidAndTrialTeamOwner(hasMembers=true)" ->
                ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner(true)
            "TeamTrialOwnerAwaitingDowngrade" -> ExpiredSubscriptionScreenType.TeamTrialOwnerAwaitingDowngrade
            else -> ExpiredSubscriptionScreenType.UndefinedType
        }
    }
}
