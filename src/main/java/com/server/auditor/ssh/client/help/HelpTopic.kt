/*
 * Resolves a message to a string only when a Context is at hand: TextMessage returns its text
 * unchanged, and ResourceMessage looks up its id.
 */
package com.server.auditor.ssh.client.help

import android.content.Context
import androidx.annotation.StringRes

/** A message for the user: either text as it came (from a server) or a string resource. */
sealed class HelpTopic {
    abstract fun getText(context: Context): String

    data class TextMessage(val text: String) : HelpTopic() {
        override fun getText(context: Context): String = text
    }

    data class ResourceMessage(@StringRes val resId: Int) : HelpTopic() {
        override fun getText(context: Context): String = context.getString(resId)
    }
}
