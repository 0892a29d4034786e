// Stand-in for the GitHub page where the user links a GitHub account (with the student developer
// pack) to the app's account: there is no GitHub service here, so the page answers at once that
// the linking was cancelled.
package com.server.auditor.ssh.client.fragments

import android.app.Activity
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class LinkGitHubAccountActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(Activity.RESULT_CANCELED)
        finish()
    }
}
