/*
 * Declares one save method per session kind: exec, SFTP file system, port forwarding and terminal.
 * Each takes a long id together with the session, and the terminal one also takes an
 * isNewConnection flag for the implementer.
 */
package sessions;

import com.valmenex.termius.libtermius.wrappers.ExecSession;
import com.valmenex.termius.libtermius.wrappers.PortForwardingSession;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSession;

import terminal.TerminalSession;

/** Where connected sessions are kept once they are up (the session service). */
public interface SessionSaver {
    void saveExecSession(long id, ExecSession execSession);

    void saveLibTermiusSftpSession(long id, FileSystemSession fs);

    void savePFSession(long id, PortForwardingSession portForwardingSession);

    void saveTerminalSession(long id, TerminalSession terminalSession, boolean isNewConnection);
}
