// Stand-in for the Sign in with Apple web page: there is no Apple service here, so the page
// answers at once that it could not get the user's details (result -2).
package com.server.auditor.ssh.client.navigation.auth

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class AppleSsoWebViewActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setResult(-2)
        finish()
    }
}
