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
        response.apiKey?.let {
            // The REST login's key comes without the user's name, which the account screens show.
            if (it.username.isNullOrEmpty()) it.username = account.email
            ApiKeyStorage.save(storage.keyValueStorage, it)
        }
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
        // The account's feature toggles: each name the server switched on is kept as
        // "feature_<name>", the key TermiusStorage's feature checks read; earlier ones go.
        val features = storage.insensitiveKeyValueRepository
        val toggles = features.edit()
        features.all.keys.filter { it.startsWith(FEATURE_PREFIX) }.forEach { toggles.remove(it) }
        account.featureToggles?.featureToggles.orEmpty().forEach { toggles.putBoolean(FEATURE_PREFIX + it, true) }
        toggles.apply()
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
        const val FEATURE_PREFIX = "feature_"
    }
}
