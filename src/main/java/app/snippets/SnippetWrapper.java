/*
 * Holds a single SnippetItem reference, fixed when the object is constructed.
 */
package app.snippets;

import com.server.auditor.ssh.client.models.SnippetItem;

public final class SnippetWrapper {
    public final SnippetItem snippet;

    public SnippetWrapper(SnippetItem snippet) {
        this.snippet = snippet;
    }
}
