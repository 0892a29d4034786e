package com.server.auditor.ssh.client.navigation.backupandsync

import android.os.Bundle
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.navigation.TermiusBasicActivity

/** Backup and sync, opened from the settings: holds its setup step. */
class BackUpAndSyncActivity : TermiusBasicActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_up_and_sync)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.back_up_and_sync_content, BackUpAndSyncSecureSyncSetupScreen()).commit()
        }
    }
}
