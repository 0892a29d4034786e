/*
 * Copies a Telnet config row's port, charset and color scheme, with its local id, clamped server
 * id, update time and shared flag, into a TelnetConfigBulkV3 and returns the patcher's result.
 * Hosts and groups point at these rows through "telnetconfig_set" references that their own
 * creators build.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulk;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigBulkV3;

/**
 * Builds the bulk item of a changed Telnet config.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class TelnetConfigBulkCreator implements BulkApiAdapter.BulkItemCreator<TelnetConfigBulk, TelnetRemoteConfigDBModel> {
    private final ContentPatcher<TelnetConfigBulk> mPatcher;

    public TelnetConfigBulkCreator(TermiusStorage storage, ContentPatcher<TelnetConfigBulk> patcher) {
        mPatcher = patcher;
    }

    @Override
    public TelnetConfigBulk createItem(TelnetRemoteConfigDBModel model) {
        // Unlike SshConfigBulkCreator, no proxy or snippet link is resolved here, so no table is
        // read.
        return mPatcher.patch(new TelnetConfigBulkV3(model.getPort(), model.getCharset(), model.getColorScheme(),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
