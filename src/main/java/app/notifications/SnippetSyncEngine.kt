package app.notifications

import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetApiAdapter

/**
 * Snippets side of sync: reads the snippet table and writes edits through the snippet sync API
 * adapter, which marks them for the next sync. Built once per process by AdapterLocator.
 */
class SnippetSyncEngine(
    private val snippetDb: SnippetDBAdapter,
    private val snippetApi: SnippetApiAdapter,
)
