/*
 * Uses the same provider setup as DatabaseRulesTest, this time for hosts, SSH configs,
 * config-to-identity links, and chain hosts. A host refers to its SSH config by local id and is
 * listed under its group id, with null meaning top level. Link lookups by config or by identity
 * skip rows marked deleted. Chain rows are keyed by config id, so writing a second time for the
 * same config replaces the first chain.
 */
package com.server.auditor.ssh.client.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import os.OsModel.OsModelType;

/** The rules of the host tables that differ from the ones DatabaseRulesTest covers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HostDatabaseRulesTest {
    private HostsDBAdapter hosts;
    private SshConfigDBAdapter sshConfigs;
    private SshConfigIdentityDBAdapter sshConfigIdentities;
    private ChainHostsDBAdapter chainHosts;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        hosts = new HostsDBAdapter(resolver);
        sshConfigs = new SshConfigDBAdapter(resolver);
        sshConfigIdentities = new SshConfigIdentityDBAdapter(resolver);
        chainHosts = new ChainHostsDBAdapter(resolver);
    }

    @Test
    public void hostKeepsItsSshConfigAndIsListedInItsGroup() {
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(2222);
        // The config is stored first so its local id can be put on the host.
        long configId = sshConfigs.add(config);

        HostDBModel host = new HostDBModel("Web", "web.example");
        host.setGroupId(3L);
        host.setSshConfigId(configId);
        host.setOsModelType(OsModelType.ubuntu);
        long hostId = hosts.add(host);
        // This host has no group id, so it is listed at top level.
        hosts.add(new HostDBModel("Top", "top.example"));

        assertEquals(1, hosts.getItemsListByGroupId(3L).size());
        // Group 3 holds only "Web", and the null query returns only "Top".
        assertEquals(1, hosts.getItemsListByGroupId(null).size());
        HostDBModel stored = hosts.getItemByLocalId(hostId);
        assertTrue(stored.hasSshConfig());
        assertEquals(OsModelType.ubuntu, stored.getOsModelType());
        // getPort returns a boxed Integer, so the expected value is boxed too.
        assertEquals(Integer.valueOf(2222), sshConfigs.getItemByLocalId(stored.getSshConfigId()).getPort());
        // Only an SSH config was set; the telnet config id stays null.
        assertNull(stored.getTelnetConfigId());
    }

    @Test
    public void configIdentityLinkIsFoundUntilItIsMarkedDeleted() {
        // A link from SSH config 5 to identity 9, as the lookups below confirm.
        SshConfigIdentityDBModel link = new SshConfigIdentityDBModel(5L, 9L);
        link.setStatus(SyncStatus.SYNCED);
        // The link is given SYNCED status and server id 40, so the delete below leaves a marked
        // row rather than removing it, and the lookups must skip that row.
        long linkId = sshConfigIdentities.editByRemoteId(40L, link);

        assertEquals(9L, sshConfigIdentities.findItemBySshConfigId(5L).getIdentityId());
        assertEquals(1, sshConfigIdentities.listItemsByIdentityId(9L).size());

        sshConfigIdentities.markDeletedByLocalId(linkId);
        assertNull(sshConfigIdentities.findItemBySshConfigId(5L));
        assertTrue(sshConfigIdentities.listItemsByIdentityId(9L).isEmpty());
    }

    @Test
    public void editByConfigIdInsertsThenRewritesTheConfigsChain() {
        // The first call inserts the chain "1,2" for config 7; the second finds that row by config
        // id and rewrites it to "2".
        chainHosts.editByConfigId(7L, new ChainHostsDBModel(7L, "1,2").toContentValues());
        chainHosts.editByConfigId(7L, new ChainHostsDBModel(7L, "2").toContentValues());

        assertEquals(1, chainHosts.getItemList().size());
        // One row remains, and it holds only the latest chain.
        assertEquals("2", chainHosts.getChainHostByConfigId(7L).getChainigHosts());
    }
}
