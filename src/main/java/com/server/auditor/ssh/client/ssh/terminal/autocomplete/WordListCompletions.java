/*
 * Case-sensitive prefix filter shared by every completion provider.
 */
package com.server.auditor.ssh.client.ssh.terminal.autocomplete;

import java.util.ArrayList;
import java.util.List;

/** The candidates that start with the typed text (not the text itself), in their order. */
final class WordListCompletions {

    private WordListCompletions() {
    }

    static List<String> startingWith(Iterable<String> candidates, String typed) {
        List<String> result = new ArrayList<>();
        // Null or empty text gives no suggestions rather than the whole list.
        if (typed == null || typed.isEmpty()) {
            return result;
        }
        for (String candidate : candidates) {
            // Exact matches and repeats are left out: [ls, ls -la, ls -la] with "ls" gives [ls
            // -la].
            if (candidate.startsWith(typed) && !candidate.equals(typed) && !result.contains(candidate)) {
                result.add(candidate);
            }
        }
        return result;
    }
}
