/*
 * Answers the reads that copy and move code needs: single rows by id, lists of rows related to a
 * group, host, key, identity or package, and a fresh read of a selection. Every method is a thin
 * call on one of eighteen adapter fields, set once at construction. Only getTagsForHost,
 * getRulesForHost and collectEntities combine or filter results. EntityCopier uses it for keys and
 * their certificates, and IdentityCopier uses it for an identity's key. The no-argument
 * constructor takes every adapter from AdapterLocator.
 */
package app.sync.graph;

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;

import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.ArrayList;
import java.util.List;

import app.di.AdapterLocator;
import app.sync.util.EntityIdProvider;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The database look-ups that the sharing graph, the copiers and the credentials migration make:
 * one adapter per table, each taken from the {@link AdapterLocator} unless one is given. Single
 * look-ups answer null for a missing id.
 */
public final class EntityGraphHelper {

    /** The helper over the locator's adapters, for the list screens' move and copy actions. */
    public static final EntityGraphHelper INSTANCE = new EntityGraphHelper();

    /**
     * The fields never change after construction. INSTANCE, built when the class loads, keeps
     * whatever adapters the locator gave at that moment, even if the locator later hands out
     * others.
     */
    private final HostsDBAdapter hostsDb;
    private final GroupDBAdapter groupDb;
    private final SshConfigDBAdapter sshConfigDb;
    private final TelnetConfigDBAdapter telnetConfigDb;
    private final SshConfigIdentityDBAdapter sshConfigIdentityDb;
    private final TelnetConfigIdentityDBAdapter telnetConfigIdentityDb;
    private final SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDb;
    private final SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDb;
    private final IdentityDBAdapter identityDb;
    private final SshKeyDBAdapter sshKeyDb;
    private final SshCertificateDBAdapter sshCertificateDb;
    private final ProxyDBAdapter proxyDb;
    private final ChainHostsDBAdapter chainHostsDb;
    private final SnippetDBAdapter snippetDb;
    private final SnippetHostDBAdapter snippetHostDb;
    private final TagHostDBAdapter tagHostDb;
    private final TagDBAdapter tagDb;
    private final PFRulesDBAdapter pfRulesDb;

    /**
     * Takes every adapter as given: a null one is kept and fails with NullPointerException only
     * when a method that uses it runs.
     */
    public EntityGraphHelper(HostsDBAdapter hostsDb, GroupDBAdapter groupDb, SshConfigDBAdapter sshConfigDb,
                             TelnetConfigDBAdapter telnetConfigDb, SshConfigIdentityDBAdapter sshConfigIdentityDb,
                             TelnetConfigIdentityDBAdapter telnetConfigIdentityDb,
                             SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDb,
                             SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDb,
                             IdentityDBAdapter identityDb, SshKeyDBAdapter sshKeyDb,
                             SshCertificateDBAdapter sshCertificateDb, ProxyDBAdapter proxyDb,
                             ChainHostsDBAdapter chainHostsDb, SnippetDBAdapter snippetDb,
                             SnippetHostDBAdapter snippetHostDb, TagHostDBAdapter tagHostDb, TagDBAdapter tagDb,
                             PFRulesDBAdapter pfRulesDb) {
        this.hostsDb = hostsDb;
        this.groupDb = groupDb;
        this.sshConfigDb = sshConfigDb;
        this.telnetConfigDb = telnetConfigDb;
        this.sshConfigIdentityDb = sshConfigIdentityDb;
        this.telnetConfigIdentityDb = telnetConfigIdentityDb;
        this.sharedSshConfigIdentityDb = sharedSshConfigIdentityDb;
        this.sharedTelnetConfigIdentityDb = sharedTelnetConfigIdentityDb;
        this.identityDb = identityDb;
        this.sshKeyDb = sshKeyDb;
        this.sshCertificateDb = sshCertificateDb;
        this.proxyDb = proxyDb;
        this.chainHostsDb = chainHostsDb;
        this.snippetDb = snippetDb;
        this.snippetHostDb = snippetHostDb;
        this.tagHostDb = tagHostDb;
        this.tagDb = tagDb;
        this.pfRulesDb = pfRulesDb;
    }

    /** Each set bit of defaultsMask (bit i for argument i) takes that adapter from the locator. */
    public EntityGraphHelper(HostsDBAdapter hostsDb, GroupDBAdapter groupDb, SshConfigDBAdapter sshConfigDb,
                             TelnetConfigDBAdapter telnetConfigDb, SshConfigIdentityDBAdapter sshConfigIdentityDb,
                             TelnetConfigIdentityDBAdapter telnetConfigIdentityDb,
                             SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDb,
                             SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDb,
                             IdentityDBAdapter identityDb, SshKeyDBAdapter sshKeyDb,
                             SshCertificateDBAdapter sshCertificateDb, ProxyDBAdapter proxyDb,
                             ChainHostsDBAdapter chainHostsDb, SnippetDBAdapter snippetDb,
                             SnippetHostDBAdapter snippetHostDb, TagHostDBAdapter tagHostDb, TagDBAdapter tagDb,
                             PFRulesDBAdapter pfRulesDb, int defaultsMask, DefaultConstructorMarker marker) {
        // Example: mask 0x201 sets bits 0 and 9, so hostsDb and sshKeyDb come from the locator and
        // the other sixteen arguments are used as passed, null included. The locator is only asked
        // for bits that are set.
        this((defaultsMask & 1) != 0 ? locator().getHostsDb() : hostsDb,
                (defaultsMask & 2) != 0 ? locator().getGroupDb() : groupDb,
                (defaultsMask & 4) != 0 ? locator().getSshConfigDb() : sshConfigDb,
                (defaultsMask & 8) != 0 ? locator().getTelnetConfigDb() : telnetConfigDb,
                (defaultsMask & 0x10) != 0 ? locator().getSshConfigIdentityDb() : sshConfigIdentityDb,
                (defaultsMask & 0x20) != 0 ? locator().getTelnetConfigIdentityDb() : telnetConfigIdentityDb,
                (defaultsMask & 0x40) != 0 ? locator().getSharedSshConfigIdentityDb() : sharedSshConfigIdentityDb,
                (defaultsMask & 0x80) != 0 ? locator().getSharedTelnetConfigIdentityDb() : sharedTelnetConfigIdentityDb,
                (defaultsMask & 0x100) != 0 ? locator().getIdentityDb() : identityDb,
                (defaultsMask & 0x200) != 0 ? locator().getSshKeyDb() : sshKeyDb,
                (defaultsMask & 0x400) != 0 ? locator().getSshCertificateDb() : sshCertificateDb,
                (defaultsMask & 0x800) != 0 ? locator().getProxyDb() : proxyDb,
                (defaultsMask & 0x1000) != 0 ? locator().getChainHostsDb() : chainHostsDb,
                (defaultsMask & 0x2000) != 0 ? locator().getSnippetDb() : snippetDb,
                (defaultsMask & 0x4000) != 0 ? locator().getSnippetHostDb() : snippetHostDb,
                (defaultsMask & 0x8000) != 0 ? locator().getTagHostDb() : tagHostDb,
                (defaultsMask & 0x10000) != 0 ? locator().getTagDb() : tagDb,
                (defaultsMask & 0x20000) != 0 ? locator().getPfRulesDb() : pfRulesDb);
    }

    /** Every adapter from the locator. */
    public EntityGraphHelper() {
        // 0x3ffff sets all eighteen bits, 0 to 17, so each null here is replaced by the locator's
        // adapter.
        this(null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null,
                null, 0x3ffff, null);
    }

    private static AdapterLocator locator() {
        // Asked again for each defaulted argument rather than held in a field.
        return AdapterLocator.getInstance();
    }

    public HostDBModel getHostById(Long hostId) {
        // A null id answers null without touching the adapter; the other getters that take a Long
        // id do the same.
        return hostId == null ? null : hostsDb.getItemByLocalId(hostId);
    }

    /** The hosts directly inside the group, not marked deleted. */
    public List<HostDBModel> getGroupHosts(long groupId) {
        // Only one level deep: a caller that wants a whole subtree has to combine this with
        // getChildGroups for each group.
        return hostsDb.getItemsListByGroupId(groupId);
    }

    /** The groups directly inside the group, not marked deleted. */
    public List<GroupDBModel> getChildGroups(long groupId) {
        return groupDb.getItemsListByGroupId(groupId);
    }

    public SshRemoteConfigDBModel getSshConfigById(Long sshConfigId) {
        return sshConfigId == null ? null : sshConfigDb.getItemByLocalId(sshConfigId);
    }

    public TelnetRemoteConfigDBModel getTelnetConfigById(Long telnetConfigId) {
        return telnetConfigId == null ? null : telnetConfigDb.getItemByLocalId(telnetConfigId);
    }

    /** The plain identity link of the SSH config with this id. */
    public SshConfigIdentityDBModel getSshConfigIdentityById(long sshConfigId) {
        return sshConfigIdentityDb.findItemBySshConfigId(sshConfigId);
    }

    /** The shared identity link of the SSH config with this id. */
    public SharedSshConfigIdentityDBModel getSharedSshConfigIdentityById(long sshConfigId) {
        return sharedSshConfigIdentityDb.findItemBySharedSshConfigId(sshConfigId);
    }

    /** The plain identity link of the telnet config with this id. */
    public TelnetConfigIdentityDBModel getTelnetConfigIdentityById(long telnetConfigId) {
        return telnetConfigIdentityDb.findItemByTelnetConfigId(telnetConfigId);
    }

    /** The shared identity link of the telnet config with this id. */
    public SharedTelnetConfigIdentityDBModel getSharedTelnetConfigIdentityById(long telnetConfigId) {
        return sharedTelnetConfigIdentityDb.findItemBySharedTelnetConfigId(telnetConfigId);
    }

    public IdentityDBModel getIdentityById(Long identityId) {
        return identityId == null ? null : identityDb.getItemByLocalId(identityId);
    }

    public SshKeyDBModel getSshKeyById(Long sshKeyId) {
        // A null id answers null. IdentityCopier relies on this for an identity without a key, and
        // EntityCopier for loading a key that is not among the selection.
        return sshKeyId == null ? null : sshKeyDb.getItemByLocalId(sshKeyId);
    }

    /** The live certificates of the SSH key. */
    public List<SshCertificateDBModel> getCertificatesBySshKeyId(long sshKeyId) {
        // EntityCopier calls this with a freshly copied key's id to move that key's certificates
        // into the target vault.
        return sshCertificateDb.getCertificatesBySshKeyId(sshKeyId);
    }

    public ProxyDBModel getProxyById(Long proxyId) {
        return proxyId == null ? null : proxyDb.getItemByLocalId(proxyId);
    }

    /** The chain of the SSH config with this id. */
    public ChainHostsDBModel getChainHostById(long sshConfigId) {
        return chainHostsDb.getChainHostByConfigId(sshConfigId);
    }

    public SnippetDBModel getSnippetById(Long snippetId) {
        return snippetId == null ? null : snippetDb.getItemByLocalId(snippetId);
    }

    public List<SnippetDBModel> getSnippetsByPackageId(long packageId) {
        // Takes a primitive id, so unlike the by-id getters there is no null short-circuit; the
        // caller must hold a non-null package id.
        return snippetDb.getSnippetModelsByPackageId(packageId);
    }

    public List<SnippetHostDBModel> getSnippetHostsBySnippetId(long snippetId) {
        return snippetHostDb.getSnippetHostsBySnippetId(snippetId);
    }

    /** The tags linked to the host, in link order; links to missing tags are skipped. */
    public List<TagDBModel> getTagsForHost(long hostId) {
        // Example: links to tags 4, 9 and 4, where tag 9 has no row, give [tag 4, tag 4];
        // duplicate links are kept.
        List<TagDBModel> tags = new ArrayList<>();
        for (TagHostDBModel tagHost : tagHostDb.getItemListByHostId(hostId)) {
            TagDBModel tag = tagDb.getItemByLocalId(tagHost.getTagId());
            if (tag != null) {
                tags.add(tag);
            }
        }
        return tags;
    }

    /** The plain SSH config links that use the identity. */
    public List<SshConfigIdentityDBModel> findSshConfigIdentities(long identityId) {
        // Plain and shared links live in separate tables, so finding every config that uses an
        // identity takes all four of these calls.
        return sshConfigIdentityDb.listItemsByIdentityId(identityId);
    }

    /** The plain telnet config links that use the identity. */
    public List<TelnetConfigIdentityDBModel> findTelnetConfigIdentities(long identityId) {
        return telnetConfigIdentityDb.listItemsByIdentityId(identityId);
    }

    /** The shared SSH config links that use the identity. */
    public List<SharedSshConfigIdentityDBModel> findSharedSshConfigIdentities(long identityId) {
        return sharedSshConfigIdentityDb.listItemsByIdentityId(identityId);
    }

    /** The shared telnet config links that use the identity. */
    public List<SharedTelnetConfigIdentityDBModel> findSharedTelnetConfigIdentities(long identityId) {
        return sharedTelnetConfigIdentityDb.listItemsByIdentityId(identityId);
    }

    /** The live identities that use the SSH key. */
    public List<IdentityDBModel> findIdentitiesBySshKey(long sshKeyId) {
        return identityDb.listItemsBySshKeyId(sshKeyId);
    }

    /** The live port forwarding rules of the host. */
    public List<RuleDBModel> getRulesForHost(long hostId) {
        List<RuleDBModel> rules = new ArrayList<>();
        // Reads every non-deleted rule and filters in memory, so cost grows with all rules, not
        // with the host's rules. Example: rules on hosts 2, 5 and 2 with hostId 2 give the first
        // and third, in the adapter's order.
        for (RuleDBModel rule : pfRulesDb.getItemListWhichNotDeleted()) {
            if (rule.getHostId() == hostId) {
                rules.add(rule);
            }
        }
        return rules;
    }


    /**
     * The selected models as the database holds them now, for a move or copy to the vault
     * targetEncryptedWith: rows deleted since the selection are left out.
     */
    public List<SyncableModel> collectEntities(List<? extends SyncableModel> selected, Long targetEncryptedWith) {
        List<SyncableModel> entities = new ArrayList<>();
        for (SyncableModel model : selected) {
            // Each model is re-read from its own table by local id; a class without a table makes
            // adapterFor throw IllegalArgumentException.
            SyncableModel stored = EntityIdProvider.INSTANCE.adapterFor(model).getItemByLocalId(model.getIdInDatabase());
            // Example: selection [host 4, snippet 8], where host 4 was since marked deleted, gives
            // [snippet 8 as stored]. A missing row is dropped the same way, and a model selected
            // twice appears twice.
            if (stored != null && stored.getStatus() != SyncStatus.DELETED) {
                entities.add(stored);
            }
        }
        // An empty selection answers an empty list, and the caller always gets a new list it may
        // change.
        return entities;
    }

    /** The snippets among the selected models. */
    public List<SnippetDBModel> getSnippets(List<?> selected) {
        // Keeps the selection's order; the selection may hold models of any type.
        return ofType(selected, SnippetDBModel.class);
    }

    /** The snippet packages among the selected models. */
    public List<com.server.auditor.ssh.client.database.models.SnippetPackageDBModel> getPackages(List<?> selected) {
        return ofType(selected, com.server.auditor.ssh.client.database.models.SnippetPackageDBModel.class);
    }

    private static <T> List<T> ofType(List<?> selected, Class<T> type) {
        List<T> models = new ArrayList<>();
        for (Object model : selected) {
            // isInstance matches subclasses too and is false for null, so null elements are
            // skipped and the selection's order is kept.
            if (type.isInstance(model)) {
                models.add(type.cast(model));
            }
        }
        return models;
    }
}
