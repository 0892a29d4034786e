/*
 * Ties an open SSH session to its forwarding rule and, for a dynamic rule, to its SOCKS server, so
 * that both close as one.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.jcraft.jsch.Session;
import com.valmenex.terminal.transport.ssh.portforwarding.IPFRule;

/** An SSH session that carries one port-forwarding rule (a dynamic rule also has its SOCKS server). */
public class PortForwardingSession {
    private final Session session;
    private final IPFRule rule;
    private final SocksForwarder socks;

    public PortForwardingSession(Session session, IPFRule rule, SocksForwarder socks) {
        this.session = session;
        this.rule = rule;
        this.socks = socks;
    }

    public IPFRule getRule() {
        return rule;
    }

    public void close() {
        // The SOCKS port closes before the session its channels run over. socks is null for local
        // and remote rules.
        if (socks != null) {
            socks.close();
        }
        session.disconnect();
    }
}
