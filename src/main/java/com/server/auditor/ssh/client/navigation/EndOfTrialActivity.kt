/*
 * Picks one of three layouts from the mode in its intent, falling back to GoPremium when no mode
 * was passed. Trial mode hosts the end-of-trial navigation graph. So do GoPremium and Onboarding
 * for a user still on a Pro or team trial. The three team modes host one fixed team screen, and
 * every other case shows a plain title, text and upgrade button. The upgrade button hands a
 * pending store purchase to the processing flow of FragmentNavigationContainerActivity. The
 * companion's start stores the mode and the source in the intent by enum name.
 */
package com.server.auditor.ssh.client.navigation

import android.content.Context
import android.content.Intent
import com.server.auditor.ssh.client.models.UserType
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.navigation.fragment.NavHostFragment
import app.di.ServiceLocator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.fragments.team.ExpiredTeamMemberScreen
import com.server.auditor.ssh.client.fragments.team.ExpiredTeamOwnerScreen
import com.server.auditor.ssh.client.fragments.team.TeamTrialOwnerAwaitingDowngradeScreen
import com.server.auditor.ssh.client.fragments.trials.EndOfTrialScreen
import com.server.auditor.ssh.client.fragments.trials.EntityRepository
import interactors.TrialPromoShowedInteractor

/**
 * The end-of-trial / upgrade screen: tells the user why Premium is offered ([Mode]) and offers the
 * upgrade.
 */
class EndOfTrialActivity : TransparentStatusBarActivity() {

    /** Why the screen is shown; picks its title and text. */
    enum class Mode { Trial, TeamMember, TeamOwner, AwaitingDowngrade, GoPremium, Onboarding }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives GoPremium. A name that is not in Mode makes valueOf throw.
        val mode = Mode.valueOf(intent.getStringExtra(EXTRA_MODE) ?: Mode.GoPremium.name)
        val storage = TermiusStorage.getInstance()
        // A user whose Pro or team trial runs gets the end-of-trial screen with what is left of it.
        val trialRuns = (mode == Mode.GoPremium || mode == Mode.Onboarding) && ServiceLocator.INSTANCE.userTypeProvider.resolveUserType().let {
            it is UserType.ProTrial || it is UserType.TeamTrialOwner || it is UserType.TeamTrialWithPro
        }
        if (mode == Mode.Trial || trialRuns) {
            // An expired trial or plan opens the promo once only.
            if (!trialRuns) TrialPromoShowedInteractor(storage.preferences).setTrialPromoShowed()
            // The ended trial or plan gets the end-of-trial screen: the plans, buy or downgrade.
            if (savedInstanceState == null) {
                // In the end-of-trial flow, whose screens (trial extension, team trial) go on from it.
                // Its host has an id of its own: one that took android.R.id.content would hide the
                // content view from snackbars.
                setContentView(R.layout.end_of_trial_flow_activity)
                // The start screen receives trialRuns among its arguments, so it knows whether a
                // trial is still running.
                val host = NavHostFragment.create(R.xml.end_of_trial_flow, EndOfTrialScreen.newInstance(trialRuns).arguments)
                // commitNow puts the host in place before onCreate returns. On recreation the
                // fragment manager restores it, hence the savedInstanceState check above.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.end_of_trial_flow_host, host)
                    .setPrimaryNavigationFragment(host)
                    .commitNow()
            }
            // Returning here keeps the plain layout below from replacing this content view.
            return
        }
        if (mode == Mode.AwaitingDowngrade || mode == Mode.TeamOwner || mode == Mode.TeamMember) {
            // The owner of an ended team trial waits while the team is closed; an expired team's
            // owner is offered the renewal, its member told to ask the owner.
            setContentView(R.layout.end_of_trial_flow_activity)
            // The layout is set on every creation. Only the first creation makes a screen; on
            // recreation the fragment manager puts the restored one back into
            // end_of_trial_flow_host.
            if (savedInstanceState == null) {
                // AwaitingDowngrade is the only remaining mode that reaches the else branch.
                val screen = when (mode) {
                    Mode.TeamOwner -> ExpiredTeamOwnerScreen()
                    Mode.TeamMember -> ExpiredTeamMemberScreen()
                    else -> TeamTrialOwnerAwaitingDowngradeScreen()
                }
                supportFragmentManager.beginTransaction()
                    .replace(R.id.end_of_trial_flow_host, screen)
                    .commitNow()
            }
            return
        }
        // Reached only by GoPremium and Onboarding when no trial is running.
        setContentView(R.layout.end_of_trial_activity)
        findViewById<TextView>(R.id.end_of_trial_title).setText(titleOf(mode))
        findViewById<TextView>(R.id.end_of_trial_description).setText(descriptionOf(mode))
        findViewById<Button>(R.id.end_of_trial_upgrade_button).setOnClickListener {
            // The store's purchase is checked with the server, then thanked for, as the end-of-trial screen's.
            val purchase = ServiceLocator.INSTANCE.billingLifecycle.purchase
            // A purchase held by the billing lifecycle goes to the processing flow. Without one, a
            // user not in Pro mode is told that buying is unavailable, and a user already in Pro
            // mode just closes the screen.
            if (purchase != null) {
                // The action processingPurchaseFlow maps to the graph processing_purchase_flow in
                // FragmentNavigationContainerActivity. The extras become the arguments of that
                // graph's start screen.
                startActivity(Intent(this, FragmentNavigationContainerActivity::class.java).setAction("processingPurchaseFlow")
                    .putExtras(EntityRepository.toProcessingPurchaseScreen(purchase).arguments))
                // Finishing after startActivity means going back from the flow does not return
                // here.
                finish()
            } else if (!storage.isProModeActive) {
                Toast.makeText(this, R.string.end_of_trial_purchase_unavailable, Toast.LENGTH_LONG).show()
            } else {
                finish()
            }
        }
        findViewById<Button>(R.id.end_of_trial_close_button).setOnClickListener { finish() }
    }

    /**
     * The when expression must cover every Mode, so a new mode does not compile until it has a
     * title.
     */
    private fun titleOf(mode: Mode): Int = when (mode) {
        Mode.Trial -> R.string.end_of_trial_title_trial
        Mode.TeamMember -> R.string.end_of_trial_title_team_member
        Mode.TeamOwner -> R.string.end_of_trial_title_team_owner
        Mode.AwaitingDowngrade -> R.string.end_of_trial_title_awaiting_downgrade
        Mode.GoPremium, Mode.Onboarding -> R.string.end_of_trial_title_go_premium
    }

    /**
     * Trial shares the GoPremium text, and TeamOwner and AwaitingDowngrade share one text.
     */
    private fun descriptionOf(mode: Mode): Int = when (mode) {
        Mode.TeamMember -> R.string.end_of_trial_description_team_member
        Mode.TeamOwner, Mode.AwaitingDowngrade -> R.string.end_of_trial_description_team_owner
        Mode.Trial, Mode.GoPremium, Mode.Onboarding -> R.string.end_of_trial_description_go_premium
    }

    companion object {
        const val EXTRA_MODE = "end_of_trial_mode"
        const val EXTRA_SOURCE = "end_of_trial_source"

        /** Opens the screen in [mode]; [source] is the analytics value of what opened it. */
        fun start(context: Context, mode: Mode, source: Enum<*>) {
            // Both values are stored by enum name. That lets onCreate's valueOf read the mode
            // back, and lets any enum serve as the source.
            val intent = Intent(context, EndOfTrialActivity::class.java)
                .putExtra(EXTRA_MODE, mode.name)
                .putExtra(EXTRA_SOURCE, source.name)
            context.startActivity(intent)
        }
    }
}
