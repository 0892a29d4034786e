/*
 * Owns a connected exec channel and its session; close disconnects the channel before the session
 * that carries it.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.jcraft.jsch.ChannelExec;
import com.jcraft.jsch.Session;

/** A command running on a host over an SSH exec channel. */
public class ExecSession {
    private final Session session;
    private final ChannelExec channel;

    public ExecSession(Session session, ChannelExec channel) {
        this.session = session;
        this.channel = channel;
    }

    public void close() {
        channel.disconnect();
        session.disconnect();
    }
}
