/*
 * Builds the port-forwarding rule list by reading live rules straight from a cursor, so each view
 * item takes its fields from the row and its active flag from the caller's ids.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem;

import java.util.ArrayList;
import java.util.List;

/** The port-forwarding rules. */
public class PFRulesDBAdapter extends DbAdapterAbstract<RuleDBModel> {
    public PFRulesDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_PF_RULE);
    }

    @Override
    protected RuleDBModel createItemFromCursor(Cursor cursor) {
        return new RuleDBModel(cursor);
    }

    /**
     * Every rule not marked deleted, for the rules list; a rule is active when its id is among the
     * given ids of running or queued port-forwarding sessions.
     */
    public List<PFRuleViewItem> getItemsForBaseAdapter(List<Integer> activeIds) {
        List<PFRuleViewItem> items = new ArrayList<>();
        // The table is queried directly because PFRuleViewItem is built from the cursor itself; a
        // null cursor gives an empty list.
        Cursor cursor = contentResolver.query(uri, null, notDeleted(), null, Column.ID);
        if (cursor == null) {
            return items;
        }
        try {
            // Rows arrive in local id order, and the finally block closes the cursor even if
            // building an item throws.
            while (cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(Column.ID));
                // The cast to int is needed because activeIds holds Integer values, and a boxed
                // Long never equals one.
                items.add(new PFRuleViewItem(cursor, activeIds.contains((int) id)));
            }
        } finally {
            cursor.close();
        }
        return items;
    }
}
