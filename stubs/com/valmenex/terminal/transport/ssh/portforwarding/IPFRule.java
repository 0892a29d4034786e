// Stands in for the port-forwarding rule interface of the app's missing native terminal library:
// the rule fields the JSch-based port forwarding reads.
package com.valmenex.terminal.transport.ssh.portforwarding;

/** A port-forwarding rule: type ("Local Rule", "Remote Rule" or "Dynamic Rule"), bound address and ports, destination. */
public interface IPFRule {
    long getId();

    String getType();

    String getBoundAddress();

    Integer getLocalPort();

    String getHost();

    Integer getRemotePort();
}
