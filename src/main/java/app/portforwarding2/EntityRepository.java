/*
 * Callbacks the rules list uses to act on the port-forwarding rules the user selects.
 */
package app.portforwarding2;

import com.server.auditor.ssh.client.models.viewitems.PFRuleViewItem;

/** What the port-forwarding rules list asks its owner to do with the rules the user picks. */
public interface EntityRepository {

    void connect(PFRuleViewItem rule, long id);

    /** Ids of -1 stand for rows that are not to be deleted. */
    void deleteItems(long[] ids, boolean sync);
}
