/*
 * Converts between lists of ids and a space-separated string, and turns such a string into
 * connections. The writers append each id followed by one space, so [3, 8] becomes "3 8 ". The
 * readers split on single spaces, and Java's split drops the trailing empty token, so "3 8 " reads
 * back as 3 and 8. parseConnectionsFromIds looks each id up through the host sync engine it gets
 * from AdapterLocator.
 */
package app.sharing.util;

import android.text.TextUtils;

import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.di.AdapterLocator;
import app.notifications.HostSyncEngine;

/**
 * Compact list/string marshalling helpers for space-separated id lists.
 */
public abstract class ConnectionListSerializer {
    public static String hostIdsToString(ArrayList<Host> hostArrayList) {
        String jsonHostIds = "";
        // Null or empty input returns the empty string, not null, and every id, the last one
        // included, is followed by a space.
        if (hostArrayList != null && !hostArrayList.isEmpty()) {
            Iterator<Host> it = hostArrayList.iterator();
            while (it.hasNext()) {
                jsonHostIds += String.valueOf(it.next().getId()) + " ";
            }
        }
        return jsonHostIds;
    }

    public static String longIdsToString(List<Long> arrayList) {
        String jsonHostIds = "";
        if (arrayList != null && !arrayList.isEmpty()) {
            Iterator<Long> it = arrayList.iterator();
            while (it.hasNext()) {
                String idAsStr = String.valueOf(it.next());
                jsonHostIds += idAsStr + " ";
            }
        }
        return jsonHostIds;
    }

    public static ArrayList<BaseConnection> parseConnectionsFromIds(String incomingIds) {
        // Null or empty input returns null here, while parseIdsToLongs returns an empty list for
        // the same input.
        if (TextUtils.isEmpty(incomingIds)) return null;
        HostSyncEngine hostSyncEngine = AdapterLocator.getInstance().getHostSyncEngine();
        String[] split = incomingIds.split(" ");
        ArrayList<BaseConnection> baseConnections = new ArrayList<>();
        for (String idAsStr : split) {
            // Long.parseLong throws NumberFormatException on any token that is not a number, such
            // as the empty token a double space produces; ids with no connection are skipped.
            BaseConnection connectionById = hostSyncEngine.getConnectionById(Long.parseLong(idAsStr));
            if (connectionById != null) {
                TerminalConnectionManager.mergeGroupConfig(connectionById);
                // The merge runs first, so this check sees the merged SSH properties; a null or
                // zero port becomes 22, the standard SSH port.
                if (connectionById.getSshProperties() != null && (connectionById.getSshProperties().getPort() == null || connectionById.getSshProperties().getPort() == 0)) {
                    connectionById.getSshProperties().setPort(22);
                }
                baseConnections.add(connectionById);
            }

        }
        return baseConnections;
    }

    public static ArrayList<Long> parseIdsToLongs(String jsonHostIds) {
        ArrayList<Long> arrayList = new ArrayList<>();
        if (jsonHostIds != null && jsonHostIds.length() != 0) {
            for (String id : jsonHostIds.split(" ")) {
                // Long.valueOf throws on a non-numeric token, so the whole call fails instead of
                // skipping that one id.
                arrayList.add(Long.valueOf(id));
            }
        }
        return arrayList;
    }
}
