package app.survey

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper

/** The survey calls of the sync service. */
class SurveyApi(
    private val syncServiceHelper: SyncServiceHelper,
)
