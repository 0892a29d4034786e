// Stands in for the transport base class of the app's missing native terminal library: a terminal
// transport of one type (SSH, Telnet, Mosh, ...).
package com.valmenex.terminal.transport.common.base;

import app.transport.TerminalTransportType;

/** A terminal transport of one type. */
public abstract class BaseTransport {
    private final TerminalTransportType type;

    protected BaseTransport(TerminalTransportType type) {
        this.type = type;
    }

    public TerminalTransportType getType() {
        return type;
    }
}
