package com.server.auditor.ssh.client.interactors.survey

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper

/** Starts the survey requests through the sync service. */
class SurveyHelper(
    private val syncServiceHelper: SyncServiceHelper,
)
