/*
 * Registers for sync results and starts a full sync. When a full-sync result arrives, it
 * unregisters and lets the presenter start its progress timer. navigateToDesktopPromoScreen
 * finishes the whole activity.
 */
package com.server.auditor.ssh.client.navigation.backupandsync

import android.os.Bundle
import android.view.View
import app.di.AdapterLocator
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.PromoView
import com.server.auditor.ssh.client.presenters.backupandsync.BackUpAndSyncProgressScreenPresenter
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter

/**
 * The first sync's progress: the sync runs while the screen shows it, and when it ends the flow
 * moves on. Its next step, the desktop promo, is not built (README), so the flow ends there.
 */
class BackUpAndSyncProgressScreen : MvpAppCompatFragment(R.layout.back_up_and_sync_progress), PromoView,
    SyncCallbackResultReceiver {

    private val presenter by moxyPresenter { BackUpAndSyncProgressScreenPresenter() }

    override fun initView() {
        val helper = AdapterLocator.getInstance().syncServiceHelper
        // The listener is added before the sync starts, so a result sent right after the start
        // already finds it.
        helper.addListener(this)
        helper.startFullSync()
    }

    override fun startProgressAnimation() {
        requireView().findViewById<View>(R.id.progress).visibility = View.VISIBLE
    }

    override fun onServiceCallback(resultCode: Int, resultData: Bundle?) {
        // Results for other actions, or with no data at all, are ignored, and the listener stays
        // registered.
        if (resultData?.getString("bundle_action") != "action_full_sync") return
        // Unregistered on the first matching result, so startProgressTimer runs once per sync.
        AdapterLocator.getInstance().syncServiceHelper.removeListener(this)
        presenter.startProgressTimer()
    }

    override fun navigateToDesktopPromoScreen() {
        requireActivity().finish()
    }

    override fun onDestroyView() {
        // Also unregistered here, so leaving the screen before the sync ends stops callbacks into
        // a fragment that has no view.
        AdapterLocator.getInstance().syncServiceHelper.removeListener(this)
        super.onDestroyView()
    }
}
