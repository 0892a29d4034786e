package com.server.auditor.ssh.client.help

import android.content.Context

/** The clipboard provider under the name the service locator hands out to the key screens. */
class HelpCenter(
    context: Context,
) : ClipboardRepository(context)
