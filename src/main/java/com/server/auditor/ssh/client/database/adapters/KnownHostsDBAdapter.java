/*
 * Lists known-host entries for display and flags each one that a saved host points at. It loads
 * every live host address into a set once, then checks each known-host name against it, so the
 * cost is two table reads rather than one query per entry.
 */
package com.server.auditor.ssh.client.database.adapters;

import android.content.ContentResolver;
import android.database.Cursor;

import com.server.auditor.ssh.client.database.DatabaseHelper;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.models.KnownHost;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The known hosts. */
public class KnownHostsDBAdapter extends DbAdapterAbstract<KnownHostsDBModel> {
    public KnownHostsDBAdapter(ContentResolver contentResolver) {
        super(contentResolver, DatabaseHelper.TABLE_KNOWN_HOSTS);
    }

    @Override
    protected KnownHostsDBModel createItemFromCursor(Cursor cursor) {
        return new KnownHostsDBModel(cursor);
    }

    /**
     * The known hosts not marked deleted, each marked whether a saved host has its address: the
     * part before the first colon without brackets ("[example.org]:2222" gives "example.org").
     */
    public List<KnownHost> getKnownHostsItems() {
        // Null addresses are skipped. Matching is exact string equality, so names that differ in
        // case do not match.
        Set<String> addresses = new HashSet<>();
        for (HostDBModel host : new HostsDBAdapter(contentResolver).getItemListWhichNotDeleted()) {
            if (host.getAddress() != null) {
                addresses.add(host.getAddress());
            }
        }
        List<KnownHost> items = new ArrayList<>();
        for (KnownHostsDBModel model : getItemListWhichNotDeleted()) {
            KnownHost knownHost = new KnownHost(model);
            knownHost.setIsInHosts(addresses.contains(firstAddress(model.getHostname())));
            items.add(knownHost);
        }
        return items;
    }

    private static String firstAddress(String hostname) {
        // A null hostname gets a non-null key, so split is never called on null.
        if (hostname == null) {
            return "";
        }
        return hostname.split(":")[0].replace("[", "").replace("]", "");
    }
}
