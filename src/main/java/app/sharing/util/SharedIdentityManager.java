/*
 * Maintains links between SSH or Telnet configs and identities when sharing changes, and checks
 * whether some proxy uses an identity that uses a given SSH key. Every database and API adapter is
 * resolved once from AdapterLocator in the static initializer and read through static getters, and
 * the Companion holds the operations. Deleting a shared link first posts a plain
 * config-to-identity link through the API when none exists, and only then deletes the shared link.
 * markIdentityLinkedItemsChanged walks groups and hosts and hands each group an identity touches
 * to SharingHelper, and the two isSshKeyInUse methods run the same identity-then-proxy search over
 * bulk and full-data models.
 */
package app.sharing.util;

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.SshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.TelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedSshConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.adapters.credentialssharing.SharedTelnetConfigIdentityApiAdapter;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulk;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.submodels.WithRecourseId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import app.di.AdapterLocator;
import app.evletec.SharingHelper;
import app.notifications.HostSyncEngine;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class SharedIdentityManager {
    /**
     * This is the single Companion instance, and callers reach every operation through it, for
     * example SharedIdentityManager.Companion.deleteSharedSshIdentity(id).
     */
    public static final Companion Companion = new Companion(null);
    /**
     * Each of these is set once in the static initializer and shared by all callers, and the
     * companion reads them through the static getters below.
     */
    private static final SharedSshConfigIdentityApiAdapter sharedSshConfigIdentityApiAdapter;
    private static final SharedTelnetConfigIdentityApiAdapter sharedTelnetConfigIdentityApiAdapter;
    private static final SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDbAdapter;
    private static final SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDbAdapter;
    private static final SshConfigIdentityDBAdapter sshConfigIdentityDbAdapter;
    private static final SshConfigIdentityApiAdapter sshConfigIdentityApiAdapter;
    private static final TelnetConfigIdentityDBAdapter telnetConfigIdentityDbAdapter;
    private static final TelnetConfigIdentityApiAdapter telnetConfigIdentityApiAdapter;
    private static final CredentialsModeResolver credentialsModeResolver;
    private static final ProxyDBAdapter proxyDbAdapter;
    private static final HostsDBAdapter hostsDbAdapter;
    private static final HostSyncEngine hostRepository;
    private static final GroupDBAdapter groupDbAdapter;

    public static final GroupDBAdapter getGroupDbAdapter() {
        return groupDbAdapter;
    }

    public static final HostsDBAdapter getHostDbAdapter() {
        return hostsDbAdapter;
    }

    public static final ProxyDBAdapter getProxyDbAdapter() {
        return proxyDbAdapter;
    }

    public static final SharedSshConfigIdentityApiAdapter getSharedSshIdentityApiAdapter() {
        return sharedSshConfigIdentityApiAdapter;
    }

    public static final SharedSshConfigIdentityDBAdapter getSharedSshIdentityDbAdapter() {
        return sharedSshConfigIdentityDbAdapter;
    }

    public static final SharedTelnetConfigIdentityApiAdapter getSharedTelnetIdentityApiAdapter() {
        return sharedTelnetConfigIdentityApiAdapter;
    }

    public static final SharedTelnetConfigIdentityDBAdapter getSharedTelnetIdentityDbAdapter() {
        return sharedTelnetConfigIdentityDbAdapter;
    }

    public static final SshConfigIdentityApiAdapter getSshIdentityApiAdapter() {
        return sshConfigIdentityApiAdapter;
    }

    public static final SshConfigIdentityDBAdapter getSshIdentityDbAdapter() {
        return sshConfigIdentityDbAdapter;
    }

    public static final TelnetConfigIdentityApiAdapter getTelnetIdentityApiAdapter() {
        return telnetConfigIdentityApiAdapter;
    }

    public static final TelnetConfigIdentityDBAdapter getTelnetIdentityDbAdapter() {
        return telnetConfigIdentityDbAdapter;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * A null shared link does nothing. Otherwise the plain link for the same SSH config id is
         * looked up and passed on, so a new one is posted only when the config has none.
         */
        private final void ensureSharedSshIdentity(SharedSshConfigIdentityDBModel sharedSshConfigIdentityDBModel) {
            if (sharedSshConfigIdentityDBModel != null) {
                postSshIdentityIfAbsent(SharedIdentityManager.getSshIdentityDbAdapter().findItemBySshConfigId(sharedSshConfigIdentityDBModel.getSshConfigId()), sharedSshConfigIdentityDBModel.getSshConfigId(), sharedSshConfigIdentityDBModel.getIdentityId());
            }
        }

        /**
         * Telnet counterpart of ensureSharedSshIdentity, keyed by the Telnet config id and posting
         * through the Telnet API adapter.
         */
        private final void ensureSharedTelnetIdentity(SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentityDBModel) {
            if (sharedTelnetConfigIdentityDBModel != null) {
                postTelnetIdentityIfAbsent(SharedIdentityManager.getTelnetIdentityDbAdapter().findItemByTelnetConfigId(sharedTelnetConfigIdentityDBModel.getTelnetConfigId()), sharedTelnetConfigIdentityDBModel.getTelnetConfigId(), sharedTelnetConfigIdentityDBModel.getIdentityId());
            }
        }

        /**
         * Returns the number after the last slash, or -1 when that tail is not a valid long. For
         * "x/42" it gives 42. With no slash, lastIndexOf yields -1, the start becomes 0 and the
         * whole string is parsed, so "42" gives 42 and "x" gives -1. A trailing slash leaves an
         * empty tail and gives -1.
         */
        private final long parseIdAfterSlash(String str) {
            String substring = str.substring(kotlin.text.StringsKt.lastIndexOf(str, '/', kotlin.text.StringsKt.getLastIndex(str), false) + 1);
            Intrinsics.checkNotNullExpressionValue(substring, "this as java.lang.String).substring(startIndex)");
            Long longOrNull = kotlin.text.StringsKt.toLongOrNull(substring);
            return longOrNull != null ? longOrNull.longValue() : -1;
        }

        /**
         * The new link is posted through the API adapter, not written to the database adapter. An
         * existing link is left untouched whatever identity it names.
         */
        private final void postSshIdentityIfAbsent(SshConfigIdentityDBModel sshConfigIdentityDBModel, long sshConfigId, long identityId) {
            if (sshConfigIdentityDBModel == null) {
                SshConfigIdentityDBModel sshConfigIdentityDBModel2 = new SshConfigIdentityDBModel(sshConfigId, identityId);
                SharedIdentityManager.getSshIdentityApiAdapter().postItem(sshConfigIdentityDBModel2);
            }
        }

        private final void postTelnetIdentityIfAbsent(TelnetConfigIdentityDBModel telnetConfigIdentityDBModel, long telnetConfigId, long identityId) {
            if (telnetConfigIdentityDBModel == null) {
                TelnetConfigIdentityDBModel telnetConfigIdentityDBModel2 = new TelnetConfigIdentityDBModel(telnetConfigId, identityId);
                SharedIdentityManager.getTelnetIdentityApiAdapter().postItem(telnetConfigIdentityDBModel2);
            }
        }

        private final void syncSharedSshIdentity(SharedSshConfigIdentityDBModel sharedSshConfigIdentityDBModel) {
            ensureSharedSshIdentity(sharedSshConfigIdentityDBModel);
        }

        private final void syncSharedTelnetIdentity(SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentityDBModel) {
            ensureSharedTelnetIdentity(sharedTelnetConfigIdentityDBModel);
        }

        /**
         * Looks up the shared link by its own id. If the link exists, a plain link with the same
         * config and identity is posted when the config has none, and only after that is the
         * shared link deleted. An unknown id does nothing.
         */
        public final void deleteSharedSshIdentity(long sharedSshConfigId) {
            SharedSshConfigIdentityDBModel findItemBySharedSshConfigId = SharedIdentityManager.getSharedSshIdentityDbAdapter().findItemBySharedSshConfigId(sharedSshConfigId);
            if (findItemBySharedSshConfigId != null) {
                syncSharedSshIdentity(findItemBySharedSshConfigId);
                // Deletion goes through the API adapter, and the database adapter is used here
                // only for the lookup.
                SharedIdentityManager.getSharedSshIdentityApiAdapter().deleteItem(findItemBySharedSshConfigId);
            }
        }

        /**
         * Telnet counterpart of deleteSharedSshIdentity, in the same order: ensure the plain link
         * first, then delete the shared one.
         */
        public final void deleteSharedTelnetIdentity(long sharedTelnetConfigId) {
            SharedTelnetConfigIdentityDBModel findItemBySharedTelnetConfigId = SharedIdentityManager.getSharedTelnetIdentityDbAdapter().findItemBySharedTelnetConfigId(sharedTelnetConfigId);
            if (findItemBySharedTelnetConfigId != null) {
                syncSharedTelnetIdentity(findItemBySharedTelnetConfigId);
                SharedIdentityManager.getSharedTelnetIdentityApiAdapter().deleteItem(findItemBySharedTelnetConfigId);
            }
        }

        /**
         * Scans the non-deleted shared Telnet links one by one and returns the first whose Telnet
         * config id matches, or null if none does.
         */
        public final SharedTelnetConfigIdentityDBModel findSharedTelnetConfigModel(long telnetConfigId) {
            List<SharedTelnetConfigIdentityDBModel> itemListWhichNotDeleted = SharedIdentityManager.getSharedTelnetIdentityDbAdapter().getItemListWhichNotDeleted();
            Intrinsics.checkNotNullExpressionValue(itemListWhichNotDeleted, "getItemListWhichNotDeleted(...)");
            for (SharedTelnetConfigIdentityDBModel next : itemListWhichNotDeleted) {
                if (next.getTelnetConfigId() == telnetConfigId) {
                    return next;
                }
            }
            return null;
        }

        /**
         * Returns true when some proxy points at an identity that points at the key. Phase one
         * collects the identities whose SSH key reference matches, and phase two checks each
         * proxy's identity reference against that set. A reference may be a String or a Number: a
         * String is read with parseIdAfterSlash and compared with local ids, and a Number is
         * compared with remote ids. A reference of any other type, null included, never matches.
         * An identity that uses the key but is used by no proxy still gives false.
         */
        public final boolean isSshKeyInUseByBulk(SshKeyBulk sshKeyBulk, List<? extends ProxyBulk> list, List<? extends IdentityBulk> list2) {
            Intrinsics.checkNotNullParameter(sshKeyBulk, "sshKey");
            Intrinsics.checkNotNullParameter(list, "proxies");
            Intrinsics.checkNotNullParameter(list2, "identities");
            ArrayList arrayList = new ArrayList();
            for (IdentityBulk identityBulk : list2) {
                Object sshKeyId = identityBulk.getSshKeyId();
                if (sshKeyId instanceof String) {
                    // For example, a key with local id 7 matches an identity whose reference is
                    // "x/7". The contains check keeps equal identities from being collected twice.
                    if ((Intrinsics.areEqual((Object) parseIdAfterSlash((String) sshKeyId), (Object) sshKeyBulk.getLocalId())) && !arrayList.contains(identityBulk)) {
                        arrayList.add(identityBulk);
                    }
                } else if (sshKeyId instanceof Number) {
                    // Numeric references are remote ids, so they are compared with the key's
                    // remote id.
                    if (((Number) sshKeyId).longValue() == sshKeyBulk.getRemoteId() && !arrayList.contains(identityBulk)) {
                        arrayList.add(identityBulk);
                    }
                }
            }
            for (ProxyBulk proxyBulk : list) {
                Object identityId = proxyBulk.getIdentityId();
                if (identityId instanceof String) {
                    // A String proxy reference is matched against the local ids of the collected
                    // identities, a Number against their remote ids, and the first match returns
                    // true.
                    long localId = parseIdAfterSlash((String) identityId);
                    Iterator<IdentityBulk> it = arrayList.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            break;
                        }
                        // A reference that cannot be parsed becomes -1, so it matches only an
                        // identity whose local id is -1.
                        if (Intrinsics.areEqual((Object) Long.valueOf(localId), (Object) it.next().getLocalId())) {
                            return true;
                        }
                    }
                } else if (identityId instanceof Number) {
                    long remoteId = ((Number) identityId).longValue();
                    Iterator<IdentityBulk> it2 = arrayList.iterator();
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        } else if (remoteId == it2.next().getRemoteId()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Runs the same two-phase search as isSshKeyInUseByBulk over full-data models. Here every
         * reference is a WithRecourseId compared by its id, and null references are skipped in
         * both phases.
         */
        public final boolean isSshKeyInUseByFullData(SshKeyFullData sshKeyFullData, List<? extends ProxyFullData> list, List<? extends IdentityFullData> list2) {
            Intrinsics.checkNotNullParameter(sshKeyFullData, "sshKey");
            Intrinsics.checkNotNullParameter(list, "proxies");
            Intrinsics.checkNotNullParameter(list2, "identities");
            List arrayList = new ArrayList();
            for (IdentityFullData identityFullData : list2) {
                WithRecourseId sshKeyId = identityFullData.getSshKeyId();
                if (sshKeyId != null && sshKeyId.getId() == sshKeyFullData.getId() && !arrayList.contains(identityFullData)) {
                    arrayList.add(identityFullData);
                }
            }
            for (ProxyFullData identityId : list) {
                WithRecourseId identityId2 = identityId.getIdentityId();
                if (identityId2 != null) {
                    int id2 = identityId2.getId();
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        // A proxy counts when its identity id equals the id of any identity
                        // collected in the first loop, and the first such proxy returns true.
                        if (id2 == ((IdentityFullData) it.next()).getId()) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        /**
         * Hands the groups an identity touches to SharingHelper.addToSharing with true. It first
         * loads the identity's shared SSH and Telnet links, its shared proxies, and all
         * non-deleted groups and hosts. A group is added when its own SSH or Telnet config id
         * equals one in a link, or when its SSH config's proxy id equals the database id of one of
         * those proxies. A host with a matching config adds its group, not itself. The same group
         * can be passed more than once, once for each match.
         */
        public final void markIdentityLinkedItemsChanged(long identityId) {
            List<SharedSshConfigIdentityDBModel> listAllKindItemsByIdentityId = SharedIdentityManager.getSharedSshIdentityDbAdapter().listAllKindItemsByIdentityId(identityId);
            List<SharedTelnetConfigIdentityDBModel> listAllKindItemsByIdentityId2 = SharedIdentityManager.getSharedTelnetIdentityDbAdapter().listAllKindItemsByIdentityId(identityId);
            // The where clause is built as text, so identity 42 gives "identity_id==42 and
            // is_shared==1".
            List<ProxyDBModel> itemList = SharedIdentityManager.getProxyDbAdapter().getItemList(String.format("%s==%s and %s==%s", Arrays.copyOf(new Object[]{"identity_id", Long.valueOf(identityId), "is_shared", 1}, 4)));
            List<GroupDBModel> itemListWhichNotDeleted = SharedIdentityManager.getGroupDbAdapter().getItemListWhichNotDeleted();
            List<HostDBModel> itemListWhichNotDeleted2 = SharedIdentityManager.getHostDbAdapter().getItemListWhichNotDeleted();
            SharingHelper sharingHelper = new SharingHelper();
            // The outer loop runs once per group, so each group is compared with every shared SSH
            // link, every Telnet link and every shared proxy.
            for (GroupDBModel group : itemListWhichNotDeleted) {
                for (SharedSshConfigIdentityDBModel sharedSshModel : listAllKindItemsByIdentityId) {
                    if (group.getSshConfigId() != null) {
                        Long sshConfigId = group.getSshConfigId();
                        long sshConfigId2 = sharedSshModel.getSshConfigId();
                        if (sshConfigId != null && sshConfigId.longValue() == sshConfigId2) {
                            Intrinsics.checkNotNull(group);
                            sharingHelper.addToSharing((SyncableModel) group, true);
                        }
                    }
                }
                for (SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentityDBModel : listAllKindItemsByIdentityId2) {
                    if (group.getTelnetConfigId() != null) {
                        Long telnetConfigId = group.getTelnetConfigId();
                        long telnetConfigId2 = sharedTelnetConfigIdentityDBModel.getTelnetConfigId();
                        if (telnetConfigId != null && telnetConfigId.longValue() == telnetConfigId2) {
                            Intrinsics.checkNotNull(group);
                            sharingHelper.addToSharing((SyncableModel) group, true);
                        }
                    }
                }
                // Proxy matches go through the group's SSH config. That config is loaded by local
                // id from the SSH config adapter, and its proxy id is compared with each shared
                // proxy's database id.
                Iterator<ProxyDBModel> proxyIterator = itemList.iterator();
                while (proxyIterator.hasNext()) {
                    ProxyDBModel proxy = proxyIterator.next();
                    DbAdapterAbstract sshConfigDb = AdapterLocator.getInstance().getSshConfigDb();
                    if (group.getSshConfigId() != null) {
                        Number sshConfigId3 = group.getSshConfigId();
                        Intrinsics.checkNotNullExpressionValue(sshConfigId3, "getSshConfigId(...)");
                        SshRemoteConfigDBModel sshRemoteConfigDBModel = (SshRemoteConfigDBModel) sshConfigDb.getItemByLocalId(sshConfigId3.longValue());
                        if (sshRemoteConfigDBModel.getProxyId() != null) {
                            Long proxyId = sshRemoteConfigDBModel.getProxyId();
                            long idInDatabase = proxy.getIdInDatabase();
                            if (proxyId != null && proxyId.longValue() == idInDatabase) {
                                Intrinsics.checkNotNull(group);
                                sharingHelper.addToSharing((SyncableModel) group, true);
                            }
                        }
                    }
                }
            }
            Iterator<HostDBModel> hostIterator = itemListWhichNotDeleted2.iterator();
            while (true) {
                // The group is reset for each host, so a group found for the previous host is not
                // added again for this one.
                GroupDBModel groupDBModel = null;
                if (!hostIterator.hasNext()) {
                    break;
                }
                HostDBModel host = hostIterator.next();
                for (SharedSshConfigIdentityDBModel sharedSshModel : listAllKindItemsByIdentityId) {
                    if (host.getSshConfigId() != null) {
                        Long sshConfigId4 = host.getSshConfigId();
                        long sshConfigId5 = sharedSshModel.getSshConfigId();
                        if (sshConfigId4 != null && sshConfigId4.longValue() == sshConfigId5) {
                            if (host.getGroupId() != null) {
                                // The host's group is loaded by its local id, and a host with no
                                // group id adds nothing.
                                groupDBModel = (GroupDBModel) SharedIdentityManager.getGroupDbAdapter().getItemByLocalId(host.getGroupId());
                            }
                            if (groupDBModel != null) {
                                sharingHelper.addToSharing((SyncableModel) groupDBModel, true);
                            }
                        }
                    }
                }
                for (SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentityDBModel2 : listAllKindItemsByIdentityId2) {
                    if (host.getTelnetConfigId() != null) {
                        Long telnetConfigId3 = host.getTelnetConfigId();
                        long telnetConfigId4 = sharedTelnetConfigIdentityDBModel2.getTelnetConfigId();
                        if (telnetConfigId3 != null && telnetConfigId3.longValue() == telnetConfigId4) {
                            if (host.getGroupId() != null) {
                                // A host that matches both an SSH link and a Telnet link passes
                                // its group twice, once from each loop.
                                groupDBModel = (GroupDBModel) SharedIdentityManager.getGroupDbAdapter().getItemByLocalId(host.getGroupId());
                            }
                            if (groupDBModel != null) {
                                sharingHelper.addToSharing((SyncableModel) groupDBModel, true);
                            }
                        }
                    }
                }
            }
        }
    }

    static {
        // Every adapter is fetched from AdapterLocator when the class is first initialized. A null
        // adapter makes checkNotNullExpressionValue throw, so class initialization fails with
        // ExceptionInInitializerError and later uses of the class fail as well.
        SharedSshConfigIdentityApiAdapter sharedSshConfigIdentityApi = AdapterLocator.getInstance().getSharedSshConfigIdentityApi();
        Intrinsics.checkNotNullExpressionValue(sharedSshConfigIdentityApi, "getSharedSshConfigIdentityApiAdapter(...)");
        sharedSshConfigIdentityApiAdapter = sharedSshConfigIdentityApi;
        SharedTelnetConfigIdentityApiAdapter sharedTelnetConfigIdentityApi = AdapterLocator.getInstance().getSharedTelnetConfigIdentityApi();
        Intrinsics.checkNotNullExpressionValue(sharedTelnetConfigIdentityApi, "getSharedTelnetConfigIdentityApiAdapter(...)");
        sharedTelnetConfigIdentityApiAdapter = sharedTelnetConfigIdentityApi;
        SharedSshConfigIdentityDBAdapter sharedSshConfigIdentityDb = AdapterLocator.getInstance().getSharedSshConfigIdentityDb();
        Intrinsics.checkNotNullExpressionValue(sharedSshConfigIdentityDb, "getSharedSshConfigIdentityDBAdapter(...)");
        sharedSshConfigIdentityDbAdapter = sharedSshConfigIdentityDb;
        SharedTelnetConfigIdentityDBAdapter sharedTelnetConfigIdentityDb = AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb();
        Intrinsics.checkNotNullExpressionValue(sharedTelnetConfigIdentityDb, "getSharedTelnetConfigIdentityDBAdapter(...)");
        sharedTelnetConfigIdentityDbAdapter = sharedTelnetConfigIdentityDb;
        SshConfigIdentityDBAdapter sshConfigIdentityDb = AdapterLocator.getInstance().getSshConfigIdentityDb();
        Intrinsics.checkNotNullExpressionValue(sshConfigIdentityDb, "getSshConfigIdentityDBAdapter(...)");
        sshConfigIdentityDbAdapter = sshConfigIdentityDb;
        SshConfigIdentityApiAdapter sshConfigIdentityApi = AdapterLocator.getInstance().getSshConfigIdentityApi();
        Intrinsics.checkNotNullExpressionValue(sshConfigIdentityApi, "getSshConfigIdentityApiAdapter(...)");
        sshConfigIdentityApiAdapter = sshConfigIdentityApi;
        TelnetConfigIdentityDBAdapter telnetConfigIdentityDb = AdapterLocator.getInstance().getTelnetConfigIdentityDb();
        Intrinsics.checkNotNullExpressionValue(telnetConfigIdentityDb, "getTelnetConfigIdentityDBAdapter(...)");
        telnetConfigIdentityDbAdapter = telnetConfigIdentityDb;
        TelnetConfigIdentityApiAdapter telnetConfigIdentityApi = AdapterLocator.getInstance().getTelnetConfigIdentityApi();
        Intrinsics.checkNotNullExpressionValue(telnetConfigIdentityApi, "getTelnetConfigIdentityApiAdapter(...)");
        telnetConfigIdentityApiAdapter = telnetConfigIdentityApi;
        // The resolver fetches the group adapter for itself, separately from the groupDbAdapter
        // assigned below.
        credentialsModeResolver = new CredentialsModeResolver();
        ProxyDBAdapter proxyDb = AdapterLocator.getInstance().getProxyDb();
        Intrinsics.checkNotNullExpressionValue(proxyDb, "getProxyDBAdapter(...)");
        proxyDbAdapter = proxyDb;
        HostsDBAdapter hostsDb = AdapterLocator.getInstance().getHostsDb();
        Intrinsics.checkNotNullExpressionValue(hostsDb, "getHostDBAdapter(...)");
        hostsDbAdapter = hostsDb;
        HostSyncEngine hostSyncEngine = AdapterLocator.getInstance().getHostSyncEngine();
        Intrinsics.checkNotNullExpressionValue(hostSyncEngine, "getHostDBRepository(...)");
        hostRepository = hostSyncEngine;
        GroupDBAdapter groupDb = AdapterLocator.getInstance().getGroupDb();
        Intrinsics.checkNotNullExpressionValue(groupDb, "getGroupDBAdapter(...)");
        groupDbAdapter = groupDb;
    }
}
