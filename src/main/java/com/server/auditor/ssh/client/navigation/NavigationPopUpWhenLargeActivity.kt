/*
 * Sizes its window from the screen's smallest width on every creation. On a fresh start only, it
 * reads the NavigationDestination from the intent, puts it into the start screen's argument bundle
 * and asks showFlowGraph to show the graph named by graphName. The companion's start, navigate and
 * open calls fire and forget, while the launcher overloads go through an ActivityResultLauncher so
 * the caller gets the result. Every one of them builds the same intent through intentOf.
 */
package com.server.auditor.ssh.client.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import java.io.Serializable

/**
 * Runs a flow of screens full-screen on phones and as a centred pop-up window on large screens.
 * The flow is a [NavigationDestination]; its graph is the navigation resource named `graphName`, and the start
 * screen gets the destination under [EXTRA_DESTINATION]. A destination without a graph closes
 * the activity with a cancelled result.
 */
class NavigationPopUpWhenLargeActivity : AppCompatActivity() {

    /**
     * Serializable so a destination can travel as an intent extra and as a start argument; this
     * activity reads only graphName from it.
     */
    sealed class NavigationDestination(val graphName: String) : Serializable {
        data class SetupTalmeLioFlow(
            val startDestination: SetupTalmeLioFlowStartDestination,
        ) : NavigationDestination("setup_talme_lio_flow")

        data object MultikeyPromotionFlow : NavigationDestination("multikey_promotion_flow")
        data object TeamPresenceFlow : NavigationDestination("team_presence_flow")
        data object ChangePasswordFlow : NavigationDestination("change_password_flow")
        data object ChangeEmailFlow : NavigationDestination("change_email_flow")
        data object AccountLogoutFlow : NavigationDestination("account_logout_flow")
    }

    /**
     * Because entities is a List<Any>, each element must be Serializable at run time, or writing
     * the extra fails.
     */
    sealed class SetupTalmeLioFlowStartDestination : Serializable {
        /** Starts the vault set-up with the entities to share and the id of this set-up run. */
        data class Onboarding(
            val entities: List<Any>,
            val wizardId: String,
        ) : SetupTalmeLioFlowStartDestination()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // smallestScreenWidthDp is the short side, so the choice does not change on rotation. For
        // example, a large screen of 1000 by 800 pixels gets an 800 by 640 pixel pop-up.
        if (resources.configuration.smallestScreenWidthDp >= LARGE_SCREEN_WIDTH_DP) {
            val metrics = resources.displayMetrics
            window.setLayout(
                (metrics.widthPixels * POP_UP_SHARE).toInt(),
                (metrics.heightPixels * POP_UP_SHARE).toInt(),
            )
        } else {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        // After recreation the restored state is left as it is, so the flow is not shown a second
        // time.
        if (savedInstanceState != null) {
            return
        }
        val destination = readDestination(intent)
        val args = Bundle().apply { putSerializable(EXTRA_DESTINATION, destination) }
        // A missing destination, or a graph that showFlowGraph could not show, ends the activity
        // with RESULT_CANCELED, so a caller waiting for a result still gets one.
        if (destination == null || !showFlowGraph(destination.graphName, args)) {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * The typed overload exists from API 33. Before that, the untyped one is cast with as?, so a
     * value of another type reads as null.
     */
    private fun readDestination(intent: Intent): NavigationDestination? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(EXTRA_DESTINATION, NavigationDestination::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getSerializableExtra(EXTRA_DESTINATION) as? NavigationDestination
        }

    companion object {
        const val EXTRA_DESTINATION = "navigationDestination"
        private const val LARGE_SCREEN_WIDTH_DP = 600
        private const val POP_UP_SHARE = 0.8f

        /**
         * Every public entry point builds its intent here, so the extra key and the target class
         * stay in one place.
         */
        private fun intentOf(context: Context, destination: NavigationDestination): Intent =
            Intent(context, NavigationPopUpWhenLargeActivity::class.java)
                .putExtra(EXTRA_DESTINATION, destination)

        /**
         * This is a plain startActivity, so the flow's result, including a cancel, never reaches
         * the caller.
         */
        @JvmStatic
        fun start(context: Context, destination: NavigationDestination) {
            context.startActivity(intentOf(context, destination))
        }

        @JvmStatic
        fun navigate(context: Context, destination: NavigationDestination) = start(context, destination)

        @JvmStatic
        fun open(context: Context, destination: NavigationDestination) = start(context, destination)

        /** Starts the flow through [launcher], so its caller gets the flow's result. */
        @JvmStatic
        fun startForResult(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            destination: NavigationDestination,
        ) {
            launcher.launch(intentOf(context, destination))
        }

        /**
         * navigate is overloaded: with a launcher it starts for a result, and without one it is a
         * plain start.
         */
        @JvmStatic
        fun navigate(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            destination: NavigationDestination,
        ) = startForResult(launcher, context, destination)

        @JvmStatic
        fun launch(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            destination: NavigationDestination,
        ) = startForResult(launcher, context, destination)

        @JvmStatic
        fun launchForResult(
            launcher: ActivityResultLauncher<Intent>,
            context: Context,
            destination: NavigationDestination,
        ) = startForResult(launcher, context, destination)
    }
}
