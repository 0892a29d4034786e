/*
 * Mutable pair with plain getters and setters and no checks. Each field is null until set, and the
 * two are set separately, so a holder can carry a connection before its session, or the other way
 * round.
 */
package sessions;

import com.server.auditor.ssh.client.models.ActiveConnection;

import terminal.TerminalSession;

/** What the session service keeps per terminal id: the connection shown in the list and its live session. */
public class TerminalConnectionHolder {
    private ActiveConnection activeConnection;
    private TerminalSession terminalSession;

    public ActiveConnection getActiveConnection() {
        return activeConnection;
    }

    public void setActiveConnection(ActiveConnection activeConnection) {
        this.activeConnection = activeConnection;
    }

    public TerminalSession getTerminalSession() {
        return terminalSession;
    }

    public void setTerminalSession(TerminalSession terminalSession) {
        this.terminalSession = terminalSession;
    }
}
