/*
 * Holds one process-wide set of four optional completion providers, each installed by its own
 * setter. getCompletions asks every provider that is set, in a fixed priority order, and merges
 * their answers into one list that keeps only the first occurrence of each suggestion. Providers
 * left unset are skipped, so the result is empty when none is set.
 */
package completion;

import com.server.auditor.ssh.client.ssh.terminal.autocomplete.CompletionProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The completion sources a terminal asks for suggestions: typed history first, then snippets, then
 * RouterOS commands, then common shell commands.
 */
public final class CompletionProviderRegistry {
    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static CompletionProviderRegistry instance;

    private CompletionProvider historyProvider;
    private CompletionProvider snippetProvider;
    private CompletionProvider defaultProvider;
    private CompletionProvider mikrotikProvider;

    private CompletionProviderRegistry() {
    }

    /**
     * Synchronized, so concurrent first calls cannot create two registries.
     */
    public static synchronized CompletionProviderRegistry getInstance() {
        if (instance == null) {
            instance = new CompletionProviderRegistry();
        }
        return instance;
    }

    public void setHistoryProvider(CompletionProvider historyProvider) {
        this.historyProvider = historyProvider;
    }

    public void setSnippetProvider(CompletionProvider snippetProvider) {
        this.snippetProvider = snippetProvider;
    }

    public void setDefaultProvider(CompletionProvider defaultProvider) {
        this.defaultProvider = defaultProvider;
    }

    public void setMikrotikProvider(CompletionProvider mikrotikProvider) {
        this.mikrotikProvider = mikrotikProvider;
    }

    /** Suggestions for the typed text from every set provider, without repeats. */
    public List<String> getCompletions(String typed) {
        List<String> result = new ArrayList<>();
        // This array fixes the priority, which differs from the field order: mikrotik comes before
        // default.
        for (CompletionProvider provider : new CompletionProvider[]{
                historyProvider, snippetProvider, mikrotikProvider, defaultProvider}) {
            if (provider == null) {
                continue;
            }
            for (String completion : provider.getCompletions(typed)) {
                // Keeps the first occurrence only. Example: history ["ls -la"] and default ["ls",
                // "ls -la"] give ["ls -la", "ls"]. Matching uses String.equals, so "LS" stays
                // separate.
                if (!result.contains(completion)) {
                    result.add(completion);
                }
            }
        }
        return result;
    }
}
