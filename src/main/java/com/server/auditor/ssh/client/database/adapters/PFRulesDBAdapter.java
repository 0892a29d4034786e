package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.RuleDBModel;

/** The port-forwarding rules. */
public class PFRulesDBAdapter extends DbAdapterAbstract<RuleDBModel> {
    public PFRulesDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_PF_RULE);
    }

    @Override
    protected RuleDBModel createItemFromCursor(Cursor cursor) {
        return new RuleDBModel(cursor);
    }
}
