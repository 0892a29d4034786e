package com.server.auditor.ssh.client.help

import android.content.Context

/** Opens the help center pages. */
class HelpCenter(
    private val context: Context,
)
