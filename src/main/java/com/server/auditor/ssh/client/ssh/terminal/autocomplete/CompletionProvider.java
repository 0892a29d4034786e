/*
 * Contract for autocomplete sources: each maps typed text to candidate continuations.
 */
package com.server.auditor.ssh.client.ssh.terminal.autocomplete;

import java.util.List;

/** Suggests what a terminal command line that starts with the typed text may go on with. */
public interface CompletionProvider {
    List<String> getCompletions(String typed);
}
