package com.valmenex.termius.libtermius.wrappers;

import com.jcraft.jsch.Session;
import com.valmenex.terminal.transport.ssh.portforwarding.IPFRule;

/** An SSH session that carries one port-forwarding rule. */
public class PortForwardingSession {
    private final Session session;
    private final IPFRule rule;

    public PortForwardingSession(Session session, IPFRule rule) {
        this.session = session;
        this.rule = rule;
    }

    public IPFRule getRule() {
        return rule;
    }

    public void close() {
        session.disconnect();
    }
}
