/*
 * Hosts the backup-and-sync steps as fragments in one container. Each step moves on by calling
 * showStep, which leaves the previous step on the back stack.
 */
package com.server.auditor.ssh.client.navigation.backupandsync

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.TermiusBasicActivity

/**
 * Backup and sync, opened from the settings: the promo first, then, as its steps lead, how the
 * vault is secured, the sync set-up and the first sync's progress.
 */
class BackUpAndSyncActivity : TermiusBasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_up_and_sync)
        // Only on first creation, because after recreation the fragment manager restores the
        // current step and its back stack. The promo is added without a back-stack entry, so Back
        // from it closes the activity.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.back_up_and_sync_content, BackUpAndSyncPromoScreen()).commit()
        }
    }

    /** The next step; back returns to the one before it. */
    fun showStep(step: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.back_up_and_sync_content, step).addToBackStack(null).commit()
    }
}
