/*
 * Turns an SSH config row into an SshConfigBulk carrying its connection, terminal, Mosh and
 * environment settings, then runs it through the patcher. Two optional links, the proxy and the
 * startup snippet, are loaded by local id from their own tables and turned into BulkReference
 * values. Their server ids at build time decide whether a number or a set-and-local-id string is
 * sent.
 */
package com.server.auditor.ssh.client.synchronization.api.converters;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.BulkApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigBulk;

/**
 * Builds the bulk item of a changed SSH config, pointing at its proxy and startup snippet.
 *
 * The storage argument is taken with the other creators' arguments; the items carry the row's
 * own shared flag.
 */
public class SshConfigBulkCreator implements BulkApiAdapter.BulkItemCreator<SshConfigBulk, SshRemoteConfigDBModel> {
    /**
     * Proxy and snippet tables, read on every build to resolve the two links.
     */
    private final ProxyDBAdapter mProxyDb;
    private final SnippetDBAdapter mSnippetDb;
    private final ContentPatcher<SshConfigBulk> mPatcher;

    public SshConfigBulkCreator(ProxyDBAdapter proxyDb, SnippetDBAdapter snippetDb, TermiusStorage storage, ContentPatcher<SshConfigBulk> patcher) {
        mProxyDb = proxyDb;
        mSnippetDb = snippetDb;
        mPatcher = patcher;
    }

    @Override
    public SshConfigBulk createItem(SshRemoteConfigDBModel model) {
        // Proxies are referenced under "proxycommand_set". A null proxy or snippet id skips its
        // lookup and sends null, and a snippet with server id 11 goes as 11.
        return mPatcher.patch(new SshConfigBulk(model.getPort(), model.getCharset(), model.getColorScheme(), model.getKeepAlivePackages(),
                model.isStrictCheckHostKey(), model.getTimeout(), model.getUseMosh(), model.getUseAgentForwarding(),
                model.getEnvironmentVariables(), model.getMoshServerCommand(),
                model.getProxyId() == null ? null : BulkReference.of("proxycommand_set", mProxyDb.getItemByLocalId(model.getProxyId())),
                model.getStartupSnippetId() == null ? null : BulkReference.of("snippet_set", mSnippetDb.getItemByLocalId(model.getStartupSnippetId())),
                model.getIdInDatabase(), BulkReference.remoteId(model), model.getUpdatedAtTime(), model.isShared()));
    }
}
