package com.server.auditor.ssh.client.interactors

import android.content.Context

/** Answers from the app context (resources and system services). */
class ContextInteractor(
    private val context: Context,
)
