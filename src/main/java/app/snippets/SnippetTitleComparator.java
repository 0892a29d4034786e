/*
 * Raw Comparator over SnippetItems: compare casts both arguments and passes them to compareTitles.
 */
package app.snippets;

import com.server.auditor.ssh.client.models.SnippetItem;

import java.util.Comparator;

public class SnippetTitleComparator implements Comparator {

    // Orders by title, ignoring case, in descending order
    public int compareTitles(SnippetItem snippetItemA, SnippetItem snippetItemB) {
        String firstSnippetTitle = snippetItemA.getTitle();
        String secondSnippetTitle = snippetItemB.getTitle();
        // The arguments are swapped. For A "apple" and B "Banana",
        // "Banana".compareToIgnoreCase("apple") is positive, so "Banana" sorts first.
        return secondSnippetTitle.compareToIgnoreCase(firstSnippetTitle);
    }

    @Override
    public int compare(Object a, Object b) {
        // A non-SnippetItem argument throws ClassCastException, and a null title throws
        // NullPointerException.
        return compareTitles(((SnippetItem) a), ((SnippetItem) b));
    }
}
