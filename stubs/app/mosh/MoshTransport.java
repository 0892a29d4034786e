// Stands in for the Mosh transport (the native mosh client is not available here): a transport of
// the Mosh type that carries no connection.
package app.mosh;

import com.valmenex.terminal.transport.common.base.BaseTransport;

import app.transport.TerminalTransportType;

/** The Mosh transport; connects nowhere here. */
public class MoshTransport extends BaseTransport {
    public MoshTransport(TerminalTransportType type) {
        super(type);
    }
}
