/*
 * Holds the splash screen until app initialization reports completion or five seconds pass,
 * whichever comes first. It then opens the navigation drawer activity and finishes itself. The
 * initialization callback and a timeout coroutine race, and an atomic flag lets only the first of
 * them proceed. Along the way it reports launches from the app link and clears the first-launch
 * flag.
 */
package com.server.auditor.ssh.client.navigation

import analytics.Analytics
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.di.SplitInitializer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

class SplashScreenActivity : AppCompatActivity() {

    private val job = SupervisorJob()
    /**
     * The scope runs on the main dispatcher, so the timeout path calls startActivity on the main
     * thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private var launchJob: Job? = null
    private var isFirstLaunch = false
    /**
     * The counter starts at 1, so one decrement reaches 0 and navigates. A further call would go 0
     * to -1 and do nothing.
     */
    private val pendingCount = AtomicInteger(1)
    private val navigated = AtomicBoolean(false)

    private fun startIfReady(intent: Intent) {
        if (pendingCount.decrementAndGet() == 0 ) {
            startActivity(intent)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the window being created.
        setTheme(R.style.SplashScreen)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.splash_screen_activity_layout)

        val content: View = findViewById(android.R.id.content)
        // Returning false from onPreDraw cancels each draw pass. Above API level R the content is
        // therefore not drawn, while on R and below it draws normally.
        content.viewTreeObserver.addOnPreDrawListener {
            if (isLegacyPlatform()) {
                true
            } else {
                false
            }
        }

        val launchIntentFromExternalNav = intent
        if (launchIntentFromExternalNav != null && "exampleapp://app/launch" == launchIntentFromExternalNav.dataString) {
            Analytics.getInstance().reportAppLaunchedFromLink()
        }
        val intent =
            Intent(this, SshNavigationDrawerActivity::class.java).apply {
                // CLEAR_TOP removes any activities above an existing drawer instance in the task.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            }

        // The default of true makes a missing key count as a first launch.
        isFirstLaunch = TermiusStorage.getInstance().insensitiveKeyValueRepository.getBoolean("is_app_launched_first_time", true)

        SplitInitializer.init {
            // Whichever path wins cancels the other. Here the callback stops the pending timeout.
            launchJob?.cancel()
            if (!navigated.getAndSet(true)) {
                startIfReady(intent)
            }
        }

        // Fallback: navigate after a timeout if initialization has not finished yet.
        launchJob = scope.launch {
            // This is the fallback wait of 5000 ms before navigating without initialization.
            delay(5000L)
            if (!navigated.getAndSet(true)) {
                startIfReady(intent)
            }
        }

        if (isFirstLaunch) {
            // With commit = false, the flag is written asynchronously.
            TermiusStorage.getInstance().insensitiveKeyValueRepository.edit(commit = false) {
                putBoolean("is_app_launched_first_time", false)
            }
        }
    }

    companion object {
        private fun isLegacyPlatform(): Boolean {
            return Build.VERSION.SDK_INT <= Build.VERSION_CODES.R
        }
    }
}
