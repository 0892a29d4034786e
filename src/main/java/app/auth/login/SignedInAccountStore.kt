/*
 * Writes a sign-in's or profile read's account answer into local storage: the API key, the account
 * and team ids, the plan name, the subscription periods, the team vault, the feature toggles and
 * which expiry screen to show. save handles a full sign-in, while saveTeam and savePlan rewrite
 * only the team half or the plan half of a later profile read. The plan, periods and expiry all
 * come from one BulkAccountResponse through planOf, periodOf, teamTrialPeriodOf and expiryOf.
 * These read its subscriptions, trial and student flag in a fixed order. The expiry is a string
 * kept under ExpiredSubscriptionViewModel's key, and it is removed when there is none.
 */
package app.auth.login

import apikeys.ApiKeyStorage
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType
import com.server.auditor.ssh.client.models.SubscriptionPeriod
import com.server.auditor.ssh.client.room.VaultRecord
import com.server.auditor.ssh.client.synchronization.api.models.user.AuthResponseModel
import com.server.auditor.ssh.client.synchronization.api.models.user.BulkAccountResponse
import com.server.auditor.ssh.client.synchronization.api.models.user.TeamResponse
import app.sharing.util.DateConverter
import kotlinx.coroutines.runBlocking
import subscription.ExpiredSubscriptionViewModel
import vaults.SharedFlagConverter

/**
 * Keeps what a sign-in returned: the API key, the user and team (with the team's vault), the plan,
 * and, when the plan or trial has run out, which kind of expiry the main screen tells the user about.
 */
class SignedInAccountStore(private val storage: TermiusStorage) {

    fun save(response: AuthResponseModel) {
        val bulk = response.bulkAccountResponse
        // An answer without an account writes nothing at all, so even the stored API key stays as
        // it was.
        val account = bulk.account ?: return
        response.apiKey?.let {
            // The REST login's key comes without the user's name, which the account screens show.
            if (it.username.isNullOrEmpty()) it.username = account.email
            ApiKeyStorage.save(storage.keyValueStorage, it)
        }
        // The user owns the team when the server flags it, or when the team's owner id is the
        // account's id. With no team this is false, and teamId ?: -1 stores -1 for no team.
        val teamOwner = bulk.team != null && (bulk.team.isOwner || bulk.team.ownerId == account.id)
        storage.saveSignedInAccount(
            account.id,
            account.teamId ?: -1,
            teamOwner,
            planOf(bulk)
        )
        // The second period belongs only to a running team trial. An active personal plan with no
        // team trial, for example, stores its own period and null.
        storage.setSubscriptionPeriods(periodOf(bulk), teamTrialPeriodOf(bulk))
        // Takes the same owner flag as the account, so the vault's role matches it.
        saveTeamVault(bulk.team, teamOwner)
        // The account's feature toggles: each name the server switched on is kept as
        // "feature_<name>", the key TermiusStorage's feature checks read; earlier ones go.
        val features = storage.insensitiveKeyValueRepository
        val toggles = features.edit()
        // Example: with feature_alpha and feature_beta stored and a server list of just beta, both
        // keys are removed and feature_beta is put back as true in the same edit. A null list puts
        // nothing back.
        features.all.keys.filter { it.startsWith(FEATURE_PREFIX) }.forEach { toggles.remove(it) }
        account.featureToggles?.featureToggles.orEmpty().forEach { toggles.putBoolean(FEATURE_PREFIX + it, true) }
        // A single apply writes the removals and the puts together.
        toggles.apply()
        // The account's own id drives the owner test, so an expired team subscription of a team
        // with that owner id shows the owner's screen.
        saveExpiry(expiryOf(bulk, account.id))
    }

    /**
     * Keeps the team that a profile read (account/bulk) gives, as after a team trial started or a
     * team was closed: the team with its vault, or none.
     */
    fun saveTeam(bulk: BulkAccountResponse) {
        val team = bulk.team
        // The vault first: whoever sees the account in a team finds the team's vault stored.
        saveTeamVault(team, team?.isOwner == true)
        // With no team, the vault passed on is null, the stored name bytes are cleared, and -1
        // with false is stored as the team.
        storage.saveTeam(team?.id ?: -1, team?.isOwner == true)
    }

    /** The team's vault goes into the vaults table, the one the vault filter and pickers list. */
    private fun saveTeamVault(team: TeamResponse?, owner: Boolean) {
        // The team's name, which the drawer's team header shows.
        storage.teamNameBytes = team?.name?.toByteArray()
        // The vault gets the shared TEAM_VAULT_ID and the team's id. A team without a name falls
        // back to the team_vault string resource. With no team the vault is null.
        val vault = team?.let {
            VaultRecord(
                sharing.SharedFlagConverter.TEAM_VAULT_ID,
                it.name ?: TermiusApplication.getTermiusAppContext().getString(R.string.team_vault),
                it.id.toLong(),
                null,
                if (owner) OWNER else MEMBER,
            )
        }
        // runBlocking waits for the suspending save, so the vault is stored before this returns,
        // which the vault-first order in saveTeam depends on.
        runBlocking { SharedFlagConverter.getInstance().saveTeamVault(vault) }
    }

    /**
     * The profile half of a profile sync: the plan the server's account answer says (a purchase it
     * confirmed, a trial it granted). A paid plan or trial ends any expiry; on the free plan the
     * expiry stored stays unless the answer says which it is.
     */
    fun savePlan(bulk: BulkAccountResponse) {
        val plan = planOf(bulk)
        storage.setSubscriptionType(plan)
        storage.setSubscriptionPeriods(periodOf(bulk), teamTrialPeriodOf(bulk))
        // Uses the answer's own account id when it has one, or else the stored user id, for the
        // owner test in expiryOf.
        val expired = expiryOf(bulk, bulk.account?.id ?: storage.userId)
        // expiryOf gives null whenever planOf is not Free, so a paid plan or trial clears the key
        // through saveExpiry(null).
        if (plan != PLAN_FREE || expired != null) saveExpiry(expired)
    }

    /**
     * The checks run top to bottom and the first match wins. For example, an active personal plan
     * with a null planName gives Pro even when an active team plan exists. An ended team trial
     * gives Free even when a personal plan is active.
     */
    private fun planOf(bulk: BulkAccountResponse): String {
        // A subscription counts only with status active. Trialing or expired ones fall through to
        // the later checks.
        val personal = bulk.personalSubscription?.takeIf { it.status == STATUS_ACTIVE }
        val team = bulk.teamSubscription?.takeIf { it.status == STATUS_ACTIVE }
        return when {
            // An ended team trial holds the account until its owner leaves it (the team is closed).
            teamTrialOf(bulk)?.status == STATUS_EXPIRED -> PLAN_FREE
            personal != null -> personal.planName ?: PLAN_PRO
            team != null -> team.planName ?: PLAN_TEAM
            // Reached only when the team subscription is not active, as a trialing one is not.
            teamTrialOf(bulk)?.status == STATUS_TRIALING -> PLAN_TEAM_TRIAL
            bulk.trial?.active == true -> PLAN_TRIAL
            bulk.student?.verified == true -> PLAN_STUDENT
            else -> PLAN_FREE
        }
    }

    /** A team subscription that is a team trial (it has the trial's end), running or ended. */
    private fun teamTrialOf(bulk: BulkAccountResponse) = bulk.teamSubscription?.takeIf { it.trialEndDate != null }

    /** The plan's start and end: the paid plan's or team trial's current period, else the Pro trial's. */
    private fun periodOf(bulk: BulkAccountResponse): SubscriptionPeriod? {
        // The personal plan's period wins over the team's. A team subscription counts here while
        // active or trialing, unlike in planOf, so a running team trial gives its own period.
        val current = bulk.personalSubscription?.takeIf { it.status == STATUS_ACTIVE }?.currentPeriod
            ?: bulk.teamSubscription?.takeIf { it.status == STATUS_ACTIVE || it.status == STATUS_TRIALING }?.currentPeriod
        return when {
            current != null -> period(current.start, current.end)
            // When no subscription gives a period, only an active Pro trial supplies one.
            // Otherwise the result is null.
            bulk.trial?.active == true -> period(bulk.trial.startDate, bulk.trial.endDate)
            else -> null
        }
    }

    /**
     * Only a running team trial has a period here. An ended one gives null.
     */
    private fun teamTrialPeriodOf(bulk: BulkAccountResponse) = teamTrialOf(bulk)
        ?.takeIf { it.status == STATUS_TRIALING }?.currentPeriod?.let { period(it.start, it.end) }

    private fun period(start: String?, end: String?) = SubscriptionPeriod(DateConverter.toMillis(start), DateConverter.toMillis(end))

    /**
     * Returns the name of the expiry screen, or null for none, and the first match wins. Example:
     * the owner of an ended team trial who pays for Pro, in a team of size 3, gets
     * ExpiredProPaidAndTrialTeamOwner built with true, and with false if alone. A non-owner of an
     * ended team trial falls through, because planOf gives Free. The expired team subscription
     * then gives ExpiredTeamMember, unless the team's owner id matches userId.
     */
    private fun expiryOf(bulk: BulkAccountResponse, userId: Int?): String? = when {
        // The owner of an ended team trial: the team waits to be closed, or the owner chooses (one
        // who pays for Pro is asked first when the team has members).
        teamTrialOf(bulk)?.status == STATUS_EXPIRED && bulk.team?.isOwner == true ->
            if (bulk.team.status == TEAM_AWAITING_DOWNGRADE) "TeamTrialOwnerAwaitingDowngrade"
            else if (bulk.personalSubscription?.status == STATUS_ACTIVE)
                ExpiredSubscriptionScreenType.ExpiredProPaidAndTrialTeamOwner(bulk.team.size > 1).toString()
            else "ExpiredTrialTeamOwner"
        // Any plan other than Free has no expiry, so the checks below only run for a Free account.
        planOf(bulk) != PLAN_FREE -> null
        bulk.personalSubscription?.status == STATUS_EXPIRED -> "ExpiredProPaid"
        bulk.teamSubscription?.status == STATUS_EXPIRED ->
            if (bulk.team?.ownerId == userId) "ExpiredTeamOwner" else "ExpiredTeamMember"
        // A used trial with nothing else expired means the Pro trial has run out.
        bulk.trial?.used == true -> "ExpiredProTrial"
        else -> null
    }

    /**
     * The key is removed rather than set to null, so no expiry is left for the screen to read.
     */
    private fun saveExpiry(expired: String?) {
        val editor = storage.preferences.edit()
        if (expired == null) {
            editor.remove(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE)
        } else {
            editor.putString(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, expired)
        }
        editor.apply()
    }

    /**
     * The status strings are compared exactly as the answer carries them. The plan names are the
     * values stored as the plan.
     */
    companion object {
        const val OWNER = "Owner"
        const val MEMBER = "Member"
        const val STATUS_ACTIVE = "active"
        const val STATUS_EXPIRED = "expired"
        const val STATUS_TRIALING = "trialing"
        const val TEAM_AWAITING_DOWNGRADE = "awaiting_downgrade"
        const val PLAN_TEAM_TRIAL = "TeamTrial"
        const val PLAN_STUDENT = "Student"
        const val PLAN_FREE = "Free"
        const val PLAN_PRO = "Pro"
        const val PLAN_TEAM = "Team"
        const val PLAN_TRIAL = "Trial"
        const val FEATURE_PREFIX = "feature_"
    }
}
