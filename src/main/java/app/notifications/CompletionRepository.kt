package app.notifications

import com.server.auditor.ssh.client.database.adapters.CompletionDBAdapter

/** Repository over the terminal completion table. */
class CompletionRepository(private val completionDb: CompletionDBAdapter)
