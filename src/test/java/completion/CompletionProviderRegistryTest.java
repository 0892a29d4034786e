/*
 * Wires the singleton history, default and Mikrotik providers into the singleton
 * CompletionProviderRegistry, records two typed commands, then checks the merged list the registry
 * returns for a plain prefix and for a slash-prefixed path.
 */
package completion;

import static org.junit.Assert.assertEquals;

import com.server.auditor.ssh.client.ssh.terminal.autocomplete.DefaultCompletionProvider;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.HistoryCompletionProvider;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.MikrotikCompletionProvider;

import org.junit.Test;

import java.util.Arrays;

public class CompletionProviderRegistryTest {

    @Test
    public void typedHistoryComesBeforeShellCommandsWithoutRepeats() {
        CompletionProviderRegistry registry = CompletionProviderRegistry.getInstance();
        HistoryCompletionProvider history = HistoryCompletionProvider.getInstance();
        registry.setHistoryProvider(history);
        registry.setDefaultProvider(DefaultCompletionProvider.getInstance());
        registry.setMikrotikProvider(MikrotikCompletionProvider.getInstance());

        history.onCommandEntered("tail -f /var/log/syslog");
        history.onCommandEntered("tail -f");

        // History lines come first, newest first ("tail -f" was entered last), then the shell
        // command "tail"; each suggestion appears only once.
        assertEquals(Arrays.asList("tail -f", "tail -f /var/log/syslog", "tail"),
                registry.getCompletions("tai"));
        assertEquals(Arrays.asList("/ip address print", "/ip address add"),
                registry.getCompletions("/ip a"));
    }
}
