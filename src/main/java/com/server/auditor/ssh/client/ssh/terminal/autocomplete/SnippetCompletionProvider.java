/*
 * Completes from the scripts of saved snippets that are not deleted. The scripts are read fresh
 * from the database through the application's content resolver on every call, so a newly saved
 * snippet shows up at once.
 */
package com.server.auditor.ssh.client.ssh.terminal.autocomplete;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;

import java.util.ArrayList;
import java.util.List;

/** The scripts of the saved snippets. */
public class SnippetCompletionProvider implements CompletionProvider {
    private static SnippetCompletionProvider instance;

    public static synchronized SnippetCompletionProvider getInstance() {
        if (instance == null) {
            instance = new SnippetCompletionProvider();
        }
        return instance;
    }

    @Override
    public List<String> getCompletions(String typed) {
        // A new adapter on each call; the query runs on whichever thread asks for completions.
        SnippetDBAdapter snippets = new SnippetDBAdapter(
                TermiusApplication.getAppContext().getContentResolver());
        List<String> scripts = new ArrayList<>();
        for (SnippetDBModel snippet : snippets.getItemListWhichNotDeleted()) {
            // Snippets without a script are skipped, and duplicate scripts collapse to one in
            // startingWith.
            if (snippet.getScriptStructure() != null) {
                scripts.add(snippet.getScriptStructure());
            }
        }
        return WordListCompletions.startingWith(scripts, typed);
    }
}
