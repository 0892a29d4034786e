/*
 * Pairs a display text with its connection; SuggestionsFragment uses the host's label as the text
 * and the Host itself as the connection.
 */
package suggestionmodels;

import com.server.auditor.ssh.client.models.connections.Connection;

/** A suggestion under the quick connect field: its text and, for a saved host, the host. */
public class SuggestionItem {
    private final String text;
    private final Connection connection;

    public SuggestionItem(String text, Connection connection) {
        this.text = text;
        this.connection = connection;
    }

    public String getText() {
        return text;
    }

    public Connection getConnection() {
        return connection;
    }
}
