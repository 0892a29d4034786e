/*
 * Builds an activity base that, once created, watches the view model's in-app message list and
 * passes each message to a router built on first use. Subclasses may override how the router is
 * made, and marking a message as forced is held back until the activity is started.
 */
package com.server.auditor.ssh.client.navigation

import analytics.Analytics
import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.notifications.CryptoAnalyticsRepository
import com.server.auditor.ssh.client.viewmodels.InAppMessageRouterViewModel
import inappmessages.InAppMessageRouter

abstract class InAppMessageRouterActivity : AppCompatActivity() {

    private val viewModel by viewModels<InAppMessageRouterViewModel>()
    /**
     * The router is built on first access, after construction, so an overriding createRouter sees
     * a fully built subclass; NONE skips locking because LiveData delivers on the main thread.
     */
    private val router by lazy(LazyThreadSafetyMode.NONE) { createRouter() }

    private fun observeInAppMessages() {
        // Each emitted list is routed in its own order, and delivery follows this activity's
        // lifecycle.
        viewModel.inAppMessagesLiveData.observe(this) { inAppMessages ->
            inAppMessages.forEach { inAppMessage -> router.routeMessage(inAppMessage) }
        }
    }

    open fun createRouter(): InAppMessageRouter {
        return InAppMessageRouter(
            this,
            CryptoAnalyticsRepository(Analytics.getInstance())
        )
    }

    fun markInAppMessageForced(inAppMessage: InAppMessage) {
        // The update waits until the activity reaches STARTED, so a call made while it is stopped
        // runs only after it starts again.
        lifecycleScope.launchWhenStarted {
            viewModel.markInAppMessageAsForced(inAppMessage)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        observeInAppMessages()
    }
}
