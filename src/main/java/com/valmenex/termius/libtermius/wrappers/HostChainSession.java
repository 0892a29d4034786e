/*
 * Holds the sessions of one jump-host route; close disconnects them last hop first, so each hop
 * goes down before the tunnel it runs through.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.jcraft.jsch.Session;

import java.util.List;

/** SSH sessions through a chain of jump hosts, the first hop first. */
public class HostChainSession {
    private final List<Session> hops;

    public HostChainSession(List<Session> hops) {
        this.hops = hops;
    }

    public void close() {
        for (int i = hops.size() - 1; i >= 0; i--) {
            hops.get(i).disconnect();
        }
    }
}
