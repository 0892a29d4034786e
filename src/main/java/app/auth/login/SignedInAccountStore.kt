package app.auth.login

import apikeys.ApiKeyStorage
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import subscription.ExpiredSubscriptionViewModel

/**
 * Keeps what a sign-in returned: the API key, the user and team, the plan, and, when the plan or
 * trial has run out, which kind of expiry the main screen tells the user about.
 */
class SignedInAccountStore(private val storage: TermiusStorage) {

    fun save(response: AuthResponseModel) {
        val bulk = response.bulkAccountResponse
        val account = bulk.account ?: return
        response.apiKey?.let { ApiKeyStorage.save(storage.keyValueStorage, it) }
        val personal = bulk.personalSubscription?.takeIf { it.status == STATUS_ACTIVE }
        val team = bulk.teamSubscription?.takeIf { it.status == STATUS_ACTIVE }
        val plan = when {
            personal != null -> personal.planName ?: PLAN_PRO
            team != null -> team.planName ?: PLAN_TEAM
            bulk.trial?.active == true -> PLAN_TRIAL
            else -> PLAN_FREE
        }
        storage.saveSignedInAccount(
            account.id,
            account.teamId ?: -1,
            bulk.team != null && bulk.team.ownerId == account.id,
            plan
        )
        val expired = when {
            plan != PLAN_FREE -> null
            bulk.personalSubscription?.status == STATUS_EXPIRED -> "ExpiredProPaid"
            bulk.teamSubscription?.status == STATUS_EXPIRED ->
                if (bulk.team?.ownerId == account.id) "ExpiredTeamOwner" else "ExpiredTeamMember"
            bulk.trial?.used == true -> "ExpiredProTrial"
            else -> null
        }
        val editor = storage.preferences.edit()
        if (expired == null) {
            editor.remove(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE)
        } else {
            editor.putString(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, expired)
        }
        editor.apply()
    }

    private companion object {
        const val STATUS_ACTIVE = "active"
        const val STATUS_EXPIRED = "expired"
        const val PLAN_FREE = "Free"
        const val PLAN_PRO = "Pro"
        const val PLAN_TEAM = "Team"
        const val PLAN_TRIAL = "Trial"
    }
}
