package app.connection;

import com.valmenex.terminal.transport.common.base.BaseTransport;

/** Makes a new terminal transport of one kind. */
public interface TransportFactory {
    BaseTransport create();
}
