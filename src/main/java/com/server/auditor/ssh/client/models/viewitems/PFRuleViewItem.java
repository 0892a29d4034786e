package com.server.auditor.ssh.client.models.viewitems;

import android.database.Cursor;

import com.server.auditor.ssh.client.database.models.RuleDBModel;

/**
 * A port-forwarding rule as the rules list shows it: the stored rule plus whether a
 * port-forwarding session for it is running or queued.
 */
public class PFRuleViewItem extends RuleDBModel {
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
}
