/*
 * Orders snippets by their update time text, newest first, with unsynced snippets ahead of all
 * others.
 */
package app.snippets;

import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.Comparator;

/**
 * Snippets newest first by their server update time; snippets not synced yet come first.
 */
public class SnippetDateSorter implements Comparator<SnippetItem> {

    @Override
    public int compare(SnippetItem a, SnippetItem b) {
        String first = a.getUpdatedAtTime();
        String second = b.getUpdatedAtTime();
        if (first == null || second == null) {
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        // The server form sorts as text in time order, so swapping the operands gives newest
        // first.
        return second.compareTo(first);
    }
}
