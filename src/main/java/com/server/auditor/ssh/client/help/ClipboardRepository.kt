/*
 * Holds the system clipboard service for callers and subclasses.
 */
package com.server.auditor.ssh.client.help

import android.content.ClipboardManager
import android.content.Context

/** Gives the system clipboard to the helpers that copy keys and read pasted ones. */
open class ClipboardRepository(context: Context) {
    /**
     * Looked up once at construction; the context itself is not kept.
     */
    val clipboardManager: ClipboardManager =
        context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
}
