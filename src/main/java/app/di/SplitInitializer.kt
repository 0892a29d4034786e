/*
 * Builds the Split client for a stable per-user key and calls goFurther exactly once: when
 * client.a() returns true, when an SDK_READY or SDK_READY_TIMED_OUT listener fires, or after a
 * 3000 ms coroutine delay, whichever happens first. init destroys any earlier client, derives the
 * user key, and creates the client through SplitFactory. completeOnce is the only path to
 * goFurther.
 */
package app.di

import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import gm.m_2 as SplitClient
import gm.n_2 as SplitClientConfig
import gm.s_2 as SplitFactory
import hm.a_2 as SplitKey
import km.f_2 as SplitEvent
import km.g_2 as SplitEventListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import logging.ErrorLogger
import timber.log.Timber
import java.io.IOException
import java.net.URISyntaxException
import java.util.UUID
import java.util.concurrent.TimeoutException
import java.util.concurrent.atomic.AtomicBoolean

object SplitInitializer {

    private var client: SplitClient? = null

    fun init(goFurther: () -> Unit){
        // Each call creates its own scope, so each init gets its own timeout timer.
        val scope = CoroutineScope(SupervisorJob())
        val isCompleted = AtomicBoolean(false)
        lateinit var timeoutTrigger: Job

        // Runs goFurther only once, whichever of the timeout or the SDK events comes first
        fun completeOnce(isTimeout: Boolean = false) {
            // Because getAndSet is atomic, only the first caller gets past this line, even when
            // the timer coroutine and an SDK listener race on different threads.
            if (isCompleted.getAndSet(true)) return

            Timber.d("Is timeout %b", isTimeout)

            // If the timer coroutine itself is the caller, cancel only marks its own job;
            // goFurther still runs because no suspension point follows.
            timeoutTrigger.cancel()
            goFurther()
        }

        // The timer is assigned before any path can reach completeOnce, because completeOnce reads
        // the lateinit timeoutTrigger and would throw if it were unset.
        timeoutTrigger = scope.launch {
            delay(3000)
            completeOnce(isTimeout = true)
        }

        // A client left over from an earlier init is destroyed first, so the branch below builds a
        // new one.
        destroyClient()

        if (client == null) {
            val beginTime = System.currentTimeMillis()
            val preferenceManager = TermiusStorage.getInstance().insensitiveKeyValueRepository
            val userId = preferenceManager.getInt("user_profile_user_id", -1)
            val splitUserKey = preferenceManager.getString(TermiusApplication.PREF_SPLIT_USER_KEY, "")

            // A stored user id other than the -1 default becomes the key, so id 42 gives "42".
            // Otherwise a random UUID is generated once and saved under PREF_SPLIT_USER_KEY, which
            // gives anonymous users the same key on later launches.
            val resultUserKey = if (userId != -1) {
                userId.toString()
            } else {
                if (splitUserKey.isNullOrEmpty()) {
                    val generateSplitUserKey = UUID.randomUUID().toString()
                    preferenceManager
                        .edit()
                        .putString(TermiusApplication.PREF_SPLIT_USER_KEY, generateSplitUserKey)
                        .apply()
                    generateSplitUserKey
                } else {
                    splitUserKey
                }
            }

            val key = TermiusApplication.getAppContext().getString(R.string.split_key)

            val config = SplitClientConfig
                .g()
                .c(30)
                .b(3000)
                .e(3000)
                .a()

            Timber.d("Split user: %s", resultUserKey)

            val splitKey = SplitKey(resultUserKey, null)
            // Only these four exceptions are caught and logged. If one is thrown, client stays
            // null, no listener is registered, and the 3000 ms timer alone completes init.
            try {

                client = SplitFactory
                    .a(key, splitKey, config, TermiusApplication.getAppContext())
                    .a()

            } catch (e: IOException) {
                Timber.e(e)
                ErrorLogger.logError(e)
            } catch (e: InterruptedException) {
                Timber.e(e)
                ErrorLogger.logError(e)
            } catch (e: TimeoutException) {
                Timber.e(e)
                ErrorLogger.logError(e)
            } catch (e: URISyntaxException) {
                Timber.e(e)
                ErrorLogger.logError(e)
            }

            val currentClient = client
            if (currentClient != null) {
                // When a() is false, whichever listener's b callback runs first completes init,
                // and the timer remains the fallback.
                if (currentClient.a()) {
                    Timber.d("Split isReady")
                    completeOnce()
                } else {
                    currentClient.b(SplitEvent.SDK_READY, object : SplitEventListener() {
                        override fun a(m: SplitClient?) = Unit
                        override fun b(m: SplitClient?) {
                            Timber.d("SplitEvent.SDK_READY")
                            completeOnce()
                        }
                    })
                    currentClient.b(SplitEvent.SDK_READY_TIMED_OUT, object : SplitEventListener() {
                        override fun a(m: SplitClient?) = Unit
                        override fun b(m: SplitClient?) {
                            Timber.d("SplitEvent.SDK_READY_TIMED_OUT")
                            completeOnce()
                        }
                    })
                }
            }

            Timber.d("SplitInit time %d", System.currentTimeMillis() - beginTime)

        } else {
            completeOnce()
        }
    }

    private fun destroyClient() {
        client?.destroy()
        client = null
    }

}
