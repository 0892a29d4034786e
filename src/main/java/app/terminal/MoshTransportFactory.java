/*
 * Supplies the terminal layer with a new Mosh transport, typed as Mosh, each time create is
 * called.
 */
package app.terminal;

import com.valmenex.terminal.transport.common.base.BaseTransport;

import app.transport.TerminalTransportType;

import app.mosh.MoshTransport;

import app.connection.TransportFactory;

public class MoshTransportFactory implements TransportFactory {
    @Override
    public BaseTransport create() {
        return new MoshTransport(TerminalTransportType.MOSH);
    }
}
