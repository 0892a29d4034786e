/*
 * Keeps in memory the distinct, trimmed command lines sent from terminals, newest first and capped
 * at 200, and completes from them. TerminalFragment feeds it on every send, and all access is
 * synchronized on the single instance.
 */
package com.server.auditor.ssh.client.ssh.terminal.autocomplete;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/** The commands typed in terminals during this run, the most recent first. */
public class HistoryCompletionProvider implements CompletionProvider {
    private static final int LIMIT = 200;
    private static HistoryCompletionProvider instance;
    /**
     * Holds no duplicates, because an entry is removed before it is re-added at the front.
     */
    private final LinkedList<String> commands = new LinkedList<>();

    public static synchronized HistoryCompletionProvider getInstance() {
        if (instance == null) {
            instance = new HistoryCompletionProvider();
        }
        return instance;
    }

    /** Remembers a command line sent to a shell. */
    public synchronized void onCommandEntered(String command) {
        String trimmed = command.trim();
        if (trimmed.isEmpty()) {
            return;
        }
        // Moves a repeated command to the front: [pwd, ls] plus "ls" becomes [ls, pwd].
        commands.remove(trimmed);
        commands.addFirst(trimmed);
        // Only one entry is added per call, so dropping the single oldest one keeps the size at
        // most 200.
        if (commands.size() > LIMIT) {
            commands.removeLast();
        }
    }

    @Override
    public synchronized List<String> getCompletions(String typed) {
        // Copied under the lock, so the filter never sees a concurrent change.
        return WordListCompletions.startingWith(new ArrayList<>(commands), typed);
    }
}
