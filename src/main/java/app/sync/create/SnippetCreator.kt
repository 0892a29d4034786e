/*
 * A single call through the locator's snippet API, whose postItem result is answered unchanged.
 */
package app.sync.create

import app.di.AdapterLocator
import com.server.auditor.ssh.client.database.models.SnippetDBModel

/** Saves a new snippet and queues it for sync; returns its local id. */
object SnippetCreator {

    fun create(snippet: SnippetDBModel): Long =
        AdapterLocator.getInstance().getSnippetApi().postItem(snippet)
}
