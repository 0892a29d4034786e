/*
 * Wraps a stored port-forwarding rule, read from a cursor, with an active flag fixed at
 * construction. It exposes the rule through the transport's rule interface. The description and
 * the URI are rebuilt from the row's type, bound address, ports and host each time they are
 * requested.
 */
package com.server.auditor.ssh.client.models.viewitems;

import android.database.Cursor;

import java.net.URI;
import java.net.URISyntaxException;

import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.valmenex.terminal.transport.ssh.portforwarding.IPFRule;

/**
 * A port-forwarding rule as the rules list shows it: the stored rule plus whether a
 * port-forwarding session for it is running or queued.
 */
public class PFRuleViewItem extends RuleDBModel implements IPFRule {
    private final boolean active;

    public PFRuleViewItem(Cursor cursor, boolean active) {
        super(cursor);
        this.active = active;
    }

    /** The rule's local id. */
    public long getId() {
        return getIdInDatabase();
    }

    public boolean isActive() {
        return active;
    }

    /**
     * What the rule forwards, as the list shows it: "L 127.0.0.1:8080 → example.org:80" for a
     * local rule, "R" for a remote one, and "D 1080" for a dynamic (SOCKS) one, which has no
     * destination.
     */
    public String getDescription() {
        String type = getType();
        String bound = getBoundAddress() == null || getBoundAddress().isEmpty()
                ? String.valueOf(getLocalPort()) : getBoundAddress() + ":" + getLocalPort();
        if ("Dynamic Rule".equals(type)) {
            return "D " + bound;
        }
        // Any type other than the remote and dynamic labels, null included, falls to "L".
        return ("Remote Rule".equals(type) ? "R " : "L ") + bound + " \u2192 " + getHost() + ":" + getRemotePort();
    }

    /** The destination as a URI without scheme ("//example.org:80"); null when it is not one. */
    public URI getUri() {
        if (getHost() == null || getHost().isEmpty()) {
            return null;
        }
        try {
            // A null remote port becomes -1, which URI treats as no port, so "example.org" gives
            // "//example.org".
            return new URI(null, null, getHost(), getRemotePort() == null ? -1 : getRemotePort(), null, null, null);
        } catch (URISyntaxException e) {
            // A host that cannot form a URI authority yields null instead of an exception.
            return null;
        }
    }
}
