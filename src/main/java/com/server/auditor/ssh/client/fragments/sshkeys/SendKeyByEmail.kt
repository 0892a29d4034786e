/*
 * Shares the public key as plain text through a system chooser titled "Email:", so any app that
 * accepts text sends can receive it.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.content.Intent

internal class SendKeyByEmail(
    private val publicKey: String,
    private val screen: EditBiometricKeyScreen,
) {
    fun invoke() {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, publicKey)
        }
        val selectorTitle = "Email:"
        screen.startActivity(Intent.createChooser(intent, selectorTitle))
    }
}
