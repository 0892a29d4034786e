/*
 * Turns a port-forwarding rule row into a RuleBulkV3 with its type, bound address, ports, host
 * field and label. It links the rule to its host row and runs the item through the patcher.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleBulk;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleBulkV3;

/**
 * Builds the bulk item of a changed port-forwarding rule, pointing at its host.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class PortForwardingBulkCreator implements BulkApiAdapter.BulkItemCreator<RuleBulk, RuleDBModel> {
    /**
     * Read on every build to load the rule's host row by local id.
     */
    private final HostsDBAdapter mHostsDb;
    private final ContentPatcher<RuleBulk> mPatcher;

    public PortForwardingBulkCreator(HostsDBAdapter hostsDb, TermiusStorage storage, ContentPatcher<RuleBulk> patcher) {
        mHostsDb = hostsDb;
        mPatcher = patcher;
    }

    @Override
    public RuleBulk createItem(RuleDBModel model) {
        // The host link comes from loading the host by local id. A host with server id 8 is sent
        // as 8, one not yet synced as "host_set/<local id>", and a null lookup result as null.
        return mPatcher.patch(new RuleBulkV3(model.getType(), model.getBoundAddress(), model.getLocalPort(), model.getRemotePort(),
                model.getHost(), model.getLabel(), BulkReference.of("host_set", mHostsDb.getItemByLocalId(model.getHostId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
