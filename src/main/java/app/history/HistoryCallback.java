/*
 * The actions the history list hands to its owner for picked connections; deleteItems takes record
 * ids and a sync flag.
 */
package app.history;

import com.server.auditor.ssh.client.models.UsedHost;

/** What the history list asks its owner to do with the connections the user picks. */
public interface HistoryCallback {

    void openConnection(UsedHost host, long id);

    void addToHosts(UsedHost host);

    void connect(UsedHost host);

    void deleteItems(long[] ids, boolean sync);
}
