/*
 * Tracks the visible activity and counts started non-splash activities, so a rise from zero runs
 * the foreground startup work and a fall back to zero tells PinScreenNavigator that every activity
 * has stopped. Each non-splash start adds one and each non-splash stop removes one, which keeps
 * the count balanced.
 */
package app.di

import android.app.Activity
import android.app.Application
import android.os.Bundle
import analytics.Analytics
import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.navigation.SplashScreenActivity
import com.server.auditor.ssh.client.pincode.PinScreenActivity
import keys.BiometricKeyHelper
import keys.KeyStoreMigrator
import pincode.ui.PinScreenNavigator
import androidx.biometric.BiometricManager

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
        // The connection flow and PIN screens never become currentActivity, so code reading it
        // keeps seeing the activity underneath them.
        if (activity !is NewConnectionFlowActivity && activity !is PinScreenActivity) {
            instance = activity
        }

        if (activity !is SplashScreenActivity) {
            // Zero means this is a cold start or a return from background; Android starts the
            // incoming activity before stopping the outgoing one, so moving between screens keeps
            // the count at one or more.
            if (activityCount == 0) {
                Analytics.getInstance().onAppStarted()
                SessionInteractor.getInstance().showSessions()
                TermiusStorage.getInstance().keyValueRepository.loginFingerprint = ""

                val keyStore =
                    (TermiusApplication.getAppContext() as TermiusApplication).keyStore
                val clientBiometricKeyInitializer =
                    BiometricKeyHelper(BiometricManager.from(activity.applicationContext), keyStore!!)
                KeyStoreMigrator(
                    keyStore,
                    AdapterLocator.getInstance().getSshKeyDb(),
                    AdapterLocator.getInstance().getSshKeyApi(),
                    AdapterLocator.getInstance().getSshCertificateDb(),
                    AdapterLocator.getInstance().getIdentityDb(),
                    AdapterLocator.getInstance().getIdentityApi(),
                    AdapterLocator.getInstance().getSshConfigIdentityDb(),
                    AdapterLocator.getInstance().getSshConfigIdentityApi()
                ).apply {
                    // Only keys returned by getFailedKeys reach migrateKey; an empty list means no
                    // migrateKey calls.
                    clientBiometricKeyInitializer.getFailedKeys().forEach {
                        migrateKey(it)
                    }
                }

                PinScreenNavigator().navigateIfNeed(activity)
            } else if (activity !is PinScreenActivity) {
                // Starting B while A is still started (count 1) takes this branch, and the count
                // then becomes 2.
                PinScreenNavigator().navigateToUserInputPinCodeAndPop(activity)
            }
            activityCount++
            TermiusApplication.setAppInBackground(false)
        }
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
        // The reference is cleared only if the stopping activity is the one recorded, so stopping
        // an older activity after a newer one started keeps the newer one.
        if (instance == activity) {
            if (activity !is PinScreenActivity) {
                instance = null
            }
        }
        if (activity !is SplashScreenActivity) {
            --activityCount
            // Example: A and B started (2), A stopped (1), B stopped (0); if that last activity
            // was the PIN screen, its resume flag is cleared as well.
            if (activityCount == 0) {
                PinScreenNavigator().onStopAllActivities(activity)
                if (activity is PinScreenActivity) {
                    TermiusStorage.getInstance().clearFlagPinResume()
                }
            }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is SplashScreenActivity) {
            TermiusApplication.firstLaunch = true
        }
    }

    override fun onActivityResumed(activity: Activity) {
        TermiusApplication.onAppResumed()
    }

    companion object {
        private var instance: Activity? = null

        @JvmStatic
        val currentActivity: Activity?
            get() = instance
    }

    private var activityCount = 0
}
