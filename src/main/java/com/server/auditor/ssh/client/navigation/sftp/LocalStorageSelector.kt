/*
 * Shows nothing. On creation it sets the activity's result, code RESULT_FIRST_USER + 1000 with the
 * local connection as the extra, and finishes, so the caller gets the choice at once.
 */
package com.server.auditor.ssh.client.navigation.sftp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import helpers.DialogHelper

/**
 * The picker's Local row: this device's storage is picked, handed back like a picked host
 * ("selected_remote_host"), so the pane switches to the device's files.
 */
class LocalStorageSelector : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val data = Intent().putExtra("selected_remote_host", DialogHelper().localConnection)
        requireActivity().setResult(Activity.RESULT_FIRST_USER + 1000, data)
        requireActivity().finish()
    }
}
