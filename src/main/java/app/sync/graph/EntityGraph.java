/*
 * Collects every record that has to travel along with one or more chosen entities when they change
 * between personal and shared storage, and sorts them into one list per entity type. The nested
 * Builder, exposed as Factory, creates an empty graph, stores the base entity and dispatches it to
 * the matching public add method. Each add method appends its entity, marks it in the shared
 * visited list, and then follows its references through EntityGraphHelper lookups: groups lead to
 * child groups, hosts and configs; configs lead to proxies, startup snippets, chain hosts and
 * identity links; identities lead to SSH keys; and keys lead to certificates. Which identity link
 * a config brings in depends on the sharing direction resolved from the config's encryptedWith and
 * the opposite team id, on the target sharing mode, and on the owner's credentials mode.
 * getAllEntities then hands the filled lists out in a fixed order.
 */
package app.sync.graph;

import app.sync.copy.EntityKey;
import app.sharing.util.ConnectionListSerializer;
import com.server.auditor.ssh.client.database.models.ChainHostsDBModel;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel;
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.models.vaults.HostWithTagsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import logging.ErrorLogger;
import app.sync.util.SharingModeResolver;
import kotlin.collections.CollectionsKt;

/**
 * Holds twenty typed lists, one per kind of related record, plus the visited keys, the sharing
 * parameters and the base entity. The getters and getAllEntities return these same list objects,
 * so what a caller reads is the graph's own storage.
 */
final public class EntityGraph {

    /**
     * Builder's constructor is private, so this one instance is how graphs get created. The graph
     * also calls it to convert hosts through toHostWithTags.
     */
    public final static Builder Factory = new Builder();

    /**
     * Keeps no state of its own, so each create call produces an independent graph with its own
     * visited list.
     */
    static public final class Builder {

        private Builder() {
        }

        /**
         * Builds a graph with twenty empty lists and wayToMove set to "context_menu", then adds
         * baseEntity and everything reachable from it. The stored base entity is the resolved one,
         * with a host replaced by a HostWithTagsModel copy. oppositeTeamId is stored as entityId,
         * the value later passed to SharingModeResolver together with each config's encryptedWith.
         */
        public EntityGraph create(SyncableModel baseEntity, String targetSharingMode,
                                  Long oppositeTeamId) {
            // Resolving happens before construction because addGroupHosts and addGroupChildren
            // read baseEntity while addByType is still running.
            var resolvedBaseEntity = resolveBaseEntity(baseEntity);
            var entityGraph = new EntityGraph(
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    new ArrayList<>(),
                    targetSharingMode,
                    oppositeTeamId,
                    resolvedBaseEntity,
                    new EntityGraphHelper(),
                    "context_menu"
            );
            // The unresolved entity is passed here, so a host goes through addHost, which does its
            // own conversion and tag lookup.
            addByType(entityGraph, baseEntity);

            return entityGraph;
        }

        /**
         * The list must hold at least one element, because get(0) on an empty list throws
         * IndexOutOfBoundsException. The first item goes through create, and each later item
         * replaces the base entity and is added into the same graph. The visited keys therefore
         * carry over between items: for [groupA, hostB] where groupA already contains hostB, hostB
         * is listed once.
         */
        public EntityGraph createFromList(List<SyncableModel> entitiesToMove,
                                          String targetSharingMode, Long oppositeTeamId) {
            var entityGraph = create(entitiesToMove.get(0), targetSharingMode, oppositeTeamId);
            int size = entitiesToMove.size();
            for (int i = 1; i < size; i++) {
                addEntity(entityGraph, entitiesToMove.get(i));
            }
            return entityGraph;
        }

        private void addEntity(EntityGraph entityGraph, SyncableModel item) {
            // The replacement is not converted, so for later items getBaseEntity returns the raw
            // model. Within this class only its encryptedWith is read, by the group filters.
            entityGraph.setBaseEntity(item);
            addByType(entityGraph, entityGraph.getBaseEntity());
        }

        /**
         * Turns a host into a HostWithTagsModel copy carrying its tags and returns every other
         * type unchanged.
         */
        private SyncableModel resolveBaseEntity(SyncableModel baseEntity) {
            if (baseEntity instanceof HostDBModel) {
                var host = (HostDBModel) baseEntity;
                baseEntity = toHostWithTags(host);
            }
            return baseEntity;
        }

        /**
         * Dispatches on runtime type to the public add method for that kind; a HostWithTagsModel
         * also passes the HostDBModel test. The order of the tests decides which branch an entity
         * matching more than one type takes.
         */
        private void addByType(EntityGraph entityGraph, SyncableModel baseEntity) {
            if (baseEntity instanceof GroupDBModel) {
                entityGraph.addGroup((GroupDBModel) baseEntity);
            } else if (baseEntity instanceof HostDBModel) {
                entityGraph.addHost((HostDBModel) baseEntity);
            } else if (baseEntity instanceof RuleDBModel) {
                entityGraph.addPortForwardingRule((RuleDBModel) baseEntity);
            } else if (baseEntity instanceof SnippetDBModel) {
                entityGraph.addSnippet((SnippetDBModel) baseEntity);
            } else if (baseEntity instanceof IdentityDBModel) {
                entityGraph.addIdentity((IdentityDBModel) baseEntity);
            } else if (baseEntity instanceof SshKeyDBModel) {
                entityGraph.addSshKey((SshKeyDBModel) baseEntity);
            } else if (baseEntity instanceof SnippetPackageDBModel) {
                entityGraph.addSnippetPackage((SnippetPackageDBModel) baseEntity);
            } else if (baseEntity instanceof KnownHostsDBModel) {
                entityGraph.addKnownHost((KnownHostsDBModel) baseEntity);
            } else {
                // A type without a branch adds nothing and is only logged, leaving the lists
                // empty. A null entity passes none of the instanceof tests and fails here when
                // getClass() is called.
                var errorMessage = "Unable to build entity graph from entity type: " + baseEntity.getClass();
                ErrorLogger.INSTANCE.log(errorMessage);
            }
        }

        /**
         * Copies the title, the address and the ten fields set below into a new HostWithTagsModel,
         * so the result is a separate object from the model passed in. Fields not set here are not
         * carried over to the copy.
         */
        public HostWithTagsModel toHostWithTags(HostDBModel hostDBModel) {
            var hostWithTags = new HostWithTagsModel(hostDBModel.getTitle(), hostDBModel.getAddress());

            hostWithTags.setIdInDatabase(hostDBModel.getIdInDatabase());
            hostWithTags.setBackspaceType(hostDBModel.getBackspaceType());
            hostWithTags.setOsModelType(hostDBModel.getOsModelType());
            hostWithTags.setEncryptedWith(hostDBModel.getEncryptedWith());
            hostWithTags.setSshConfigId(hostDBModel.getSshConfigId());
            hostWithTags.setTelnetConfigId(hostDBModel.getTelnetConfigId());
            hostWithTags.setGroupId(hostDBModel.getGroupId());
            hostWithTags.setCredentialsMode(hostDBModel.getCredentialsMode());
            hostWithTags.setIdOnServer(hostDBModel.getIdOnServer());
            hostWithTags.setUpdatedAtTime(hostDBModel.getUpdatedAtTime());

            // An input that already carries tags hands them on without a lookup. Any other host
            // has its tags fetched by database id through a new EntityGraphHelper, which costs one
            // repository call per conversion.
            if (hostDBModel instanceof HostWithTagsModel) {
                hostWithTags.setTags(((HostWithTagsModel) hostDBModel).getTags());
            } else {
                var repository = new EntityGraphHelper();
                var tags = repository.getTagsForHost(hostWithTags.getIdInDatabase());
                hostWithTags.setTags(tags);
            }

            return hostWithTags;
        }
    }

    /**
     * The source of every lookup by id in the add methods; create supplies a new
     * EntityGraphHelper.
     */
    private final EntityGraphHelper repository;

    private final ArrayList<GroupDBModel> groups;
    /**
     * Hosts are stored only as HostWithTagsModel copies made by toHostWithTags, never as the raw
     * models passed to addHost.
     */
    private final ArrayList<HostWithTagsModel> hostsWithTags;
    private final ArrayList<SyncableModel> tagHosts;
    private final ArrayList<SnippetHostDBModel> snippetHosts;
    private final ArrayList<SyncableModel> tags;
    private final ArrayList<SnippetPackageDBModel> packages;
    private final ArrayList<SnippetDBModel> snippets;
    private final ArrayList<IdentityDBModel> identities;
    private final ArrayList<SshKeyDBModel> sshKeys;
    private final ArrayList<SshCertificateDBModel> certificates;
    private final ArrayList<RuleDBModel> portForwardingRules;

    private final ArrayList<SshRemoteConfigDBModel> sshConfigs;
    private final ArrayList<SshConfigIdentityDBModel> sshConfigIdentities;
    private final ArrayList<SharedSshConfigIdentityDBModel> sharedSshConfigIdentities;

    private final ArrayList<TelnetConfigIdentityDBModel> telnetConfigIdentities;
    private final ArrayList<SharedTelnetConfigIdentityDBModel> sharedTelnetConfigIdentities;
    private final ArrayList<SyncableModel> telnetConfigs;

    private final ArrayList<ProxyDBModel> proxies;
    private final ArrayList<ChainHostsDBModel> chainHosts;

    private final ArrayList<KnownHostsDBModel> knownHosts;

    /**
     * Keys for records already added, each pairing a database id with the record's runtime class.
     * Every add method checks this list first, which ends recursion on cycles, for example a group
     * reached again through its child groups. contains scans the list, so each check grows with
     * the size of the graph.
     */
    private final ArrayList<EntityKey> visited;

    /**
     * Compared with "credentials_sharing" to decide whether a personal-to-shared move brings plain
     * config identities along.
     */
    private final String targetSharingMode;

    /**
     * The opposite team id taken from the Builder. It is passed with each config's encryptedWith
     * to SharingModeResolver to obtain the sharing direction.
     */
    private final Long entityId;

    /**
     * Base entity is the entity that is being shared.
     * It can be a group, host, identity, etc.
     * Note: [HostWithTagsModel].
     */
    private SyncableModel baseEntity;

    /**
     * How the entities are being moved, "context_menu" by default.
     */
    private String wayToMove;

    /**
     * Keeps the given lists as the graph's own storage without copying them. visited always starts
     * empty, so entries already present in passed-in lists are not treated as visited.
     */
    public EntityGraph(
            ArrayList<GroupDBModel> groups,
            ArrayList<HostWithTagsModel> hostsWithTags,
            ArrayList<SyncableModel> tagHosts,
            ArrayList<SnippetHostDBModel> snippetHosts,
            ArrayList<SyncableModel> tags,
            ArrayList<SnippetPackageDBModel> packages,
            ArrayList<SnippetDBModel> snippets,
            ArrayList<IdentityDBModel> identities,
            ArrayList<SshKeyDBModel> sshKeys,
            ArrayList<SshCertificateDBModel> certificates,
            ArrayList<RuleDBModel> portForwardingRules,
            ArrayList<SshRemoteConfigDBModel> sshConfigs,
            ArrayList<SshConfigIdentityDBModel> sshConfigIdentities,
            ArrayList<SharedSshConfigIdentityDBModel> sharedSshConfigIdentities,
            ArrayList<TelnetConfigIdentityDBModel> telnetConfigIdentities,
            ArrayList<SharedTelnetConfigIdentityDBModel> sharedTelnetConfigIdentities,
            ArrayList<SyncableModel> telnetConfigs,
            ArrayList<ProxyDBModel> proxies,
            ArrayList<ChainHostsDBModel> chainHosts,
            ArrayList<KnownHostsDBModel> knownHosts,
            String targetSharingMode,
            Long entityId,
            SyncableModel baseEntity,
            EntityGraphHelper repository,
            String wayToMove
    ) {
        this.groups = groups;
        this.hostsWithTags = hostsWithTags;
        this.tagHosts = tagHosts;
        this.snippetHosts = snippetHosts;
        this.tags = tags;
        this.packages = packages;
        this.snippets = snippets;
        this.identities = identities;
        this.sshKeys = sshKeys;
        this.certificates = certificates;
        this.portForwardingRules = portForwardingRules;
        this.sshConfigs = sshConfigs;
        this.sshConfigIdentities = sshConfigIdentities;
        this.sharedSshConfigIdentities = sharedSshConfigIdentities;
        this.telnetConfigIdentities = telnetConfigIdentities;
        this.sharedTelnetConfigIdentities = sharedTelnetConfigIdentities;
        this.telnetConfigs = telnetConfigs;
        this.proxies = proxies;
        this.chainHosts = chainHosts;
        this.knownHosts = knownHosts;
        this.targetSharingMode = targetSharingMode;
        this.entityId = entityId;
        this.baseEntity = baseEntity;
        this.repository = repository;
        this.wayToMove = wayToMove;
        this.visited = new ArrayList<>();
    }

    /**
     * Adds every snippet of the package, and each snippet in turn pulls in its linked hosts
     * through addSnippet.
     */
    private void addPackageSnippets(SnippetPackageDBModel snippetPackage) {
        for (var snippet : repository.getSnippetsByPackageId(snippetPackage.getIdInDatabase())) {
            addSnippet(snippet);
        }
    }

    private void addStartupSnippetById(Long startupSnippetId) {
        // Adds nothing when the lookup returns null.
        var startupSnippet = repository.getSnippetById(startupSnippetId);
        if (startupSnippet != null) {
            addSnippet(startupSnippet);
        }
    }

    /**
     * Used for groups and for hosts added through addHost. Adds the config once, then its proxy,
     * its startup snippet and its chain record, and finally the identity link chosen by
     * addSshIdentityForMode from the sharing direction and the owner's credentials mode.
     */
    private void addSshConfig(String credentialsMode, Long sshConfigId) {
        var sshConfig = repository.getSshConfigById(sshConfigId);
        if (sshConfig != null) {
            // The check comes after the lookup, so a repeat visit still costs one query but adds
            // nothing.
            if (isVisited(sshConfig)) return;

            sshConfigs.add(sshConfig);
            markVisited(sshConfig);

            addProxyById(sshConfig.getProxyId());
            addStartupSnippetById(sshConfig.getStartupSnippetId());
            // The chain record is looked up by the config's own database id, not by a field of the
            // config.
            addChainHostById(sshConfig.getIdInDatabase());

            // The direction is resolved per config, so configs with different encryptedWith values
            // in one graph can take different branches.
            var sharingMode = SharingModeResolver.INSTANCE.resolve(sshConfig.getEncryptedWith(), entityId);
            addSshIdentityForMode(sharingMode, sshConfig.getIdInDatabase(), credentialsMode);
        }
    }

    /**
     * Adds at most one identity link. Personal to shared with target mode "credentials_sharing"
     * takes the plain link. Shared to personal takes the shared link when the owner's
     * credentialsMode is "credentials_sharing", and the plain link when credentialsMode is null.
     * Any other combination adds nothing, for example shared to personal with some other non-null
     * mode, or personal to shared with a different target mode.
     */
    private void addSshIdentityForMode(String sharingMode, long sshConfigId, String credentialsMode) {
        if (Objects.equals(sharingMode, "FromPersonalToShared") && Objects.equals(targetSharingMode, "credentials_sharing")) {
            addSshConfigIdentityById(sshConfigId);
            // Shared to Personal
        } else if (Objects.equals(sharingMode, "FromSharedToPersonal") && Objects.equals(credentialsMode, "credentials_sharing")) {
            addSharedSshIdentityById(sshConfigId);
        } else if (Objects.equals(sharingMode, "FromSharedToPersonal") && credentialsMode == null) {
            addSshConfigIdentityById(sshConfigId);
        }
    }

    /**
     * Called with a config's database id; a null result means no link is stored for that config.
     */
    private void addSshConfigIdentityById(long sshConfigId) {
        var sshConfigIdentity = repository.getSshConfigIdentityById(sshConfigId);
        if (sshConfigIdentity != null) {
            addSshConfigIdentity(sshConfigIdentity);
        }
    }

    /**
     * Same walk as addSshConfig, but used by addHostWithConfigs, which has no credentials mode to
     * pass. Here shared to personal always takes the shared link, while personal to shared still
     * needs target mode "credentials_sharing".
     */
    private void addSshConfigForHost(Long sshConfigId) {
        var sshConfig = repository.getSshConfigById(sshConfigId);
        if (sshConfig != null) {
            if (isVisited(sshConfig)) return;

            sshConfigs.add(sshConfig);
            markVisited(sshConfig);

            addProxyById(sshConfig.getProxyId());
            addStartupSnippetById(sshConfig.getStartupSnippetId());
            addChainHostById(sshConfig.getIdInDatabase());

            String sharingMode = SharingModeResolver.INSTANCE.resolve(sshConfig.getEncryptedWith(), entityId);
            // Personal to Shared
            if (Objects.equals(sharingMode, "FromPersonalToShared") && Objects.equals(targetSharingMode, "credentials_sharing")) {
                addSshConfigIdentityById(sshConfig.getIdInDatabase());
                // Shared to Personal
            } else if (Objects.equals(sharingMode, "FromSharedToPersonal")) {
                addSharedSshIdentityById(sshConfig.getIdInDatabase());
            }
        }
    }

    /**
     * Records the link, then the identity it names, which can go on to add its SSH key and that
     * key's certificates.
     */
    private void addSshConfigIdentity(SshConfigIdentityDBModel sshConfigIdentity) {
        if (isVisited(sshConfigIdentity)) return;

        sshConfigIdentities.add(sshConfigIdentity);
        markVisited(sshConfigIdentity);

        addIdentityById(sshConfigIdentity.getIdentityId());
    }

    /**
     * Both callers pass a config's database id here, and the repository lookup is keyed by that
     * value.
     */
    private void addSharedSshIdentityById(long identityId) {
        var sharedSshConfigIdentity = repository.getSharedSshConfigIdentityById(identityId);
        if (sharedSshConfigIdentity != null) {
            addSharedSshIdentity(sharedSshConfigIdentity);
        }
    }

    /**
     * Records the shared link and then the identity it names, with the same visited guard as the
     * plain link.
     */
    private void addSharedSshIdentity(SharedSshConfigIdentityDBModel sharedSshConfigIdentity) {
        if (isVisited(sharedSshConfigIdentity)) return;

        sharedSshConfigIdentities.add(sharedSshConfigIdentity);
        markVisited(sharedSshConfigIdentity);

        addIdentityById(sharedSshConfigIdentity.getIdentityId());
    }

    /**
     * Both callers pass a telnet config's database id; a null lookup adds nothing.
     */
    private void addSharedTelnetIdentityById(long identityId) {
        var sharedTelnetConfigIdentity = repository.getSharedTelnetConfigIdentityById(identityId);
        if (sharedTelnetConfigIdentity != null) {
            addSharedTelnetIdentity(sharedTelnetConfigIdentity);
        }
    }

    private void addSharedTelnetIdentity(SharedTelnetConfigIdentityDBModel sharedTelnetConfigIdentity) {
        if (isVisited(sharedTelnetConfigIdentity)) return;

        sharedTelnetConfigIdentities.add(sharedTelnetConfigIdentity);
        markVisited(sharedTelnetConfigIdentity);

        addIdentityById(sharedTelnetConfigIdentity.getIdentityId());
    }

    /**
     * Adds the identity's SSH key only when both records carry the same encryptedWith, so a key
     * stored under other encryption stays out. Objects.equals also treats two nulls as a match.
     * Example: identity 7 with key 7 adds the key, while identity 7 with a null key does not.
     */
    private void addIdentityKey(IdentityDBModel identity) {
        var keyId = identity.getSshKeyId();
        var sshKey = repository.getSshKeyById(keyId);
        if (sshKey != null && Objects.equals(identity.getEncryptedWith(), sshKey.getEncryptedWith())) {
            addSshKey(sshKey);
        }
    }

    /**
     * Links with status 2 are dropped before any host lookup.
     */
    private void addSnippetHosts(SnippetDBModel snippet) {
        var allSnippetHosts = repository.getSnippetHostsBySnippetId(snippet.getIdInDatabase());
        var snippetHosts = allSnippetHosts.stream().filter(
                snippetHost -> snippetHost.getStatus() != 2).collect(Collectors.toList()
        );

        for (var snippetHost : snippetHosts) {
            var hostId = snippetHost.getHostId();
            var host = repository.getHostById(hostId);
            // A link is recorded only when its host exists, and the host is then added with its
            // configs and identities through addHost.
            if (host != null) {
                addSnippetHost(snippetHost);
                addHost(host);
            }
        }
    }

    /**
     * Telnet counterpart of addSshConfig without the proxy, snippet and chain steps. The identity
     * choice follows the same three cases, in addTelnetIdentityForMode.
     */
    private void addTelnetConfig(String credentialsMode, Long telnetConfigId) {
        var telnetConfig = repository.getTelnetConfigById(telnetConfigId);
        if (telnetConfig != null) {
            if (isVisited(telnetConfig)) return;

            telnetConfigs.add(telnetConfig);
            markVisited(telnetConfig);

            var sharingMode = SharingModeResolver.INSTANCE.resolve(telnetConfig.getEncryptedWith(), entityId);
            addTelnetIdentityForMode(sharingMode, telnetConfig.getIdInDatabase(), credentialsMode);
        }
    }

    /**
     * Mirrors addSshIdentityForMode for telnet links: at most one link is added, and unmatched
     * combinations add none.
     */
    private void addTelnetIdentityForMode(String sharingMode, long telnetConfigId, String credentialsMode) {
        // Personal to Shared
        if (Objects.equals(sharingMode, "FromPersonalToShared") && Objects.equals(targetSharingMode, "credentials_sharing")) {
            addTelnetConfigIdentityById(telnetConfigId);
            // Shared to Personal
        } else if (Objects.equals(sharingMode, "FromSharedToPersonal") && Objects.equals(credentialsMode, "credentials_sharing")) {
            addSharedTelnetIdentityById(telnetConfigId);
        } else if (Objects.equals(sharingMode, "FromSharedToPersonal") && credentialsMode == null) {
            addTelnetConfigIdentityById(telnetConfigId);
        }
    }

    /**
     * Called with a telnet config's database id; a null result means no link exists.
     */
    private void addTelnetConfigIdentityById(long telnetConfigId) {
        var telnetConfigIdentity = repository.getTelnetConfigIdentityById(telnetConfigId);
        if (telnetConfigIdentity != null) {
            addTelnetConfigIdentity(telnetConfigIdentity);
        }
    }

    /**
     * Telnet counterpart of addSshConfigForHost: shared to personal always takes the shared link,
     * and personal to shared needs target mode "credentials_sharing".
     */
    private void addTelnetConfigForHost(Long telnetConfigId) {
        var telnetConfig = repository.getTelnetConfigById(telnetConfigId);
        if (telnetConfig != null) {
            if (isVisited(telnetConfig)) return;

            telnetConfigs.add(telnetConfig);
            markVisited(telnetConfig);

            String sharingMode = SharingModeResolver.INSTANCE.resolve(telnetConfig.getEncryptedWith(), entityId);
            // Personal to Shared
            if (Objects.equals(sharingMode, "FromPersonalToShared") && Objects.equals(targetSharingMode, "credentials_sharing")) {
                addTelnetConfigIdentityById(telnetConfig.getIdInDatabase());
                // Shared to Personal
            } else if (Objects.equals(sharingMode, "FromSharedToPersonal")) {
                addSharedTelnetIdentityById(telnetConfig.getIdInDatabase());
            }
        }
    }

    /**
     * Records the plain telnet link, then the identity it names.
     */
    private void addTelnetConfigIdentity(TelnetConfigIdentityDBModel telnetConfigIdentity) {
        if (isVisited(telnetConfigIdentity)) return;

        telnetConfigIdentities.add(telnetConfigIdentity);
        markVisited(telnetConfigIdentity);

        addIdentityById(telnetConfigIdentity.getIdentityId());
    }

    /**
     * Finds certificates by the key's database id; addCertificate lists each one once.
     */
    private void addSshKeyCertificates(SshKeyDBModel sshKey) {
        for (var certificate : repository.getCertificatesBySshKeyId(sshKey.getIdInDatabase())) {
            addCertificate(certificate);
        }
    }

    /**
     * Lists the chain record once, then adds its listed hosts.
     */
    private void addChainHost(ChainHostsDBModel chainedHost) {
        if (isVisited(chainedHost)) return;

        chainHosts.add(chainedHost);
        markVisited(chainedHost);

        var hostsIds = chainedHost.getChainigHosts();
        // The chain's own encryptedWith fills the oppositeTeamId slot, so only hosts with that
        // same encryptedWith are added. Example: chain 3 listing hosts with 3 and 4 adds the first
        // host only.
        addHostsFromIds(hostsIds, chainedHost.getEncryptedWith());
    }

    private void addChainHostById(Long chainHostId) {
        var chainedHost = repository.getChainHostById(chainHostId);
        // A chain record with status 2 is ignored, just like a missing one.
        if (chainedHost != null && chainedHost.getStatus() != 2) {
            addChainHost(chainedHost);
        }
    }

    private void addProxyById(Long proxyId) {
        var proxy = repository.getProxyById(proxyId);
        if (proxy != null) {
            addProxy(proxy);
        }
    }

    /**
     * Adds the proxy once, then the identity it names; an identity lookup that returns null adds
     * nothing.
     */
    private void addProxy(ProxyDBModel proxy) {
        if (isVisited(proxy)) return;

        proxies.add(proxy);
        markVisited(proxy);

        addIdentityById(proxy.getIdentityId());
    }

    private void addIdentityById(Long identityId) {
        var identity = repository.getIdentityById(identityId);
        if (identity != null) {
            addIdentity(identity);
        }
    }

    /**
     * Keeps only hosts whose encryptedWith equals the current base entity's, so during
     * createFromList the filter follows whichever item is being added. Example: base 5 with group
     * hosts 5, 5 and null adds the first two.
     */
    private void addGroupHosts(GroupDBModel group) {
        var hosts = repository.getGroupHosts(group.getIdInDatabase());
        for (var host : hosts.stream()
                .filter((it) -> Objects.equals(it.getEncryptedWith(), this.baseEntity.getEncryptedWith()))
                .collect(Collectors.toList())
        ) {
            addHost(host);
        }
    }

    /**
     * Applies the same encryptedWith filter to child groups. Each kept child recurses through
     * addGroup, so whole subtrees are collected.
     */
    private void addGroupChildren(GroupDBModel group) {
        var childGroups = repository.getChildGroups(group.getIdInDatabase());
        for (var childGroup : childGroups.stream()
                .filter((it) -> Objects.equals(it.getEncryptedWith(), this.baseEntity.getEncryptedWith()))
                .collect(Collectors.toList())
        ) {
            addGroup(childGroup);
        }
    }

    /**
     * Known hosts are leaves, so nothing further is looked up.
     */
    private void addKnownHost(KnownHostsDBModel knownHost) {
        if (isVisited(knownHost)) return;

        knownHosts.add(knownHost);
        markVisited(knownHost);
    }

    /**
     * Checks and marks the key of the converted copy. This is the check that stops the same host
     * from being listed twice when addHost or addHostWithConfigs converts it again.
     */
    private void addHostWithTags(HostWithTagsModel host) {
        if (isVisited((SyncableModel) host)) return;

        hostsWithTags.add(host);
        markVisited((SyncableModel) host);
    }

    private boolean isVisited(SyncableModel item) {
        // Builds the key from the runtime class, so a HostDBModel and its HostWithTagsModel copy
        // with equal ids give keys with different classes.
        var entityKey = new EntityKey(item.getIdInDatabase(), item.getClass());
        return visited.contains(entityKey);
    }

    private void markVisited(SyncableModel item) {
        var entityKey = new EntityKey(item.getIdInDatabase(), item.getClass());
        // Skips keys already present, so a repeated mark adds no second entry.
        if (!visited.contains(entityKey)) {
            visited.add(entityKey);
        }
    }

    /**
     * Public entry point for snippets; packages, startup snippets and the Builder also reach it.
     */
    public void addSnippet(SnippetDBModel snippet) {
        if (isVisited(snippet))
            return;

        snippets.add(snippet);
        markVisited(snippet);

        // Each snippet pulls its linked hosts and their configs into the graph.
        addSnippetHosts(snippet);
    }

    /**
     * Looks the host up only for a non-null id, and adds it only when its encryptedWith equals
     * oppositeCredentialId; Objects.equals treats two nulls as equal. A null id, a missing host or
     * a mismatch adds nothing.
     */
    public void addHostById(Long hostId, Long oppositeCredentialId) {
        HostDBModel host = null;
        if (hostId != null) {
            host = repository.getHostById(hostId);
        }

        if (host != null && Objects.equals(host.getEncryptedWith(), oppositeCredentialId)) {
            addHost(host);
        }
    }

    /**
     * Certificates are leaves and pull in nothing else.
     */
    public void addCertificate(SshCertificateDBModel certificate) {
        if (isVisited(certificate))
            return;

        certificates.add(certificate);
        markVisited(certificate);
    }

    public void addSshKey(SshKeyDBModel sshKey) {
        if (isVisited(sshKey))
            return;

        sshKeys.add(sshKey);
        markVisited(sshKey);

        // Certificates are added after the key has been marked, so reaching the key again will not
        // repeat the certificate lookup.
        addSshKeyCertificates(sshKey);
    }

    public void addSnippetHost(SnippetHostDBModel snippetHost) {
        if (isVisited(snippetHost))
            return;

        snippetHosts.add(snippetHost);
        markVisited(snippetHost);
    }

    /**
     * Adds the rule, then its host through addHostWithConfigs, so that host's configs follow the
     * rules that ignore credentials mode.
     */
    public void addPortForwardingRule(RuleDBModel rule) {
        if (isVisited(rule))
            return;

        portForwardingRules.add(rule);
        markVisited(rule);

        var host = repository.getHostById(rule.getHostId());
        if (host != null) {
            addHostWithConfigs(host);
        }
    }

    /**
     * Adds host with configs and identities that are sharing with it
     * if target team is the opposite team.
     */
    public void addHostWithConfigs(HostDBModel hostDBModel) {
        // This key uses the class of the model passed in, while the converted copy is marked under
        // its own class by addHostWithTags.
        if (isVisited(hostDBModel))
            return;

        // Unlike addHost, the configs here go through the ForHost variants, which take no
        // credentials mode.
        var hostWithTags = Factory.toHostWithTags(hostDBModel);
        addHostWithTags(hostWithTags);
        markVisited(hostWithTags);

        addSshConfigForHost(hostWithTags.getSshConfigId());
        addTelnetConfigForHost(hostWithTags.getTelnetConfigId());
    }

    /**
     * Add all groups, hosts, snippets, etc to the graph
     * recursively including host credentials
     */
    public void addGroup(GroupDBModel group) {
        if (isVisited(group))
            return;

        groups.add(group);
        markVisited(group);

        // Child groups come before this group's hosts and configs, and each child's whole subtree
        // is finished before the next step.
        addGroupChildren(group);
        addGroupHosts(group);
        // The group's own credentials mode decides which config identities are brought in for its
        // configs.
        addSshConfig(group.getCredentialsMode(), group.getSshConfigId());
        addTelnetConfig(group.getCredentialsMode(), group.getTelnetConfigId());
    }

    /**
     * Add host to the graph with its ssh and telnet configs; identities are
     * resolved by the host's credentials mode.
     */
    public void addHost(HostDBModel hostDBModel) {
        if (isVisited(hostDBModel))
            return;

        // Conversion happens here, so hosts reached from groups, snippets and chains all end up
        // stored as HostWithTagsModel copies.
        var hostWithTags = Factory.toHostWithTags(hostDBModel);
        addHostWithTags(hostWithTags);
        // addHostWithTags has already marked this key, so markVisited adds nothing new here.
        markVisited(hostWithTags);

        // The credentials mode is read from the original model; the copy holds the same value.
        addSshConfig(hostDBModel.getCredentialsMode(), hostWithTags.getSshConfigId());
        addTelnetConfig(hostDBModel.getCredentialsMode(), hostWithTags.getTelnetConfigId());
    }

    public void addSnippetPackage(SnippetPackageDBModel snippetPackage) {
        if (isVisited(snippetPackage))
            return;

        packages.add(snippetPackage);
        markVisited(snippetPackage);

        // Snippets are collected after the package has been marked, so a cycle back to the package
        // stops here.
        addPackageSnippets(snippetPackage);
    }

    public void addIdentity(IdentityDBModel identity) {
        if (isVisited(identity))
            return;

        identities.add(identity);
        markVisited(identity);

        // The key is added only when its encryptedWith matches the identity's.
        addIdentityKey(identity);
    }

    private void prepareForExport() {
    }

    /**
     * Parses the serialized id list with ConnectionListSerializer and tries each id through
     * addHostById. The second argument is the encryptedWith value a host must carry to be added.
     */
    public void addHostsFromIds(String hostsIdsString, Long oppositeTeamId) {
        var hostIds = ConnectionListSerializer.parseIdsToLongs(hostsIdsString);
        for (var hostId : hostIds) {
            addHostById(hostId, oppositeTeamId);
        }
    }

    /**
     * Changes which encryptedWith the group filters compare against; this call adds nothing
     * itself.
     */
    public void setBaseEntity(SyncableModel baseEntity) {
        this.baseEntity = baseEntity;
    }

    /**
     * Like the other getters, returns the live list, so a caller's changes show up in the graph
     * and in getAllEntities.
     */
    public ArrayList<TelnetConfigIdentityDBModel> getTelnetConfigIdentities() {
        return this.telnetConfigIdentities;
    }

    public ArrayList<SshConfigIdentityDBModel> getSshConfigIdentities() {
        return this.sshConfigIdentities;
    }

    public ArrayList<SharedSshConfigIdentityDBModel> getSharedSshConfigIdentities() {
        return this.sharedSshConfigIdentities;
    }

    public ArrayList<SharedTelnetConfigIdentityDBModel> getSharedTelnetConfigIdentities() {
        return this.sharedTelnetConfigIdentities;
    }

    public ArrayList<ProxyDBModel> getProxies() {
        return this.proxies;
    }

    public ArrayList<ChainHostsDBModel> getChainHosts() {
        return this.chainHosts;
    }

    public ArrayList<SnippetDBModel> getSnippets() {
        return this.snippets;
    }

    public ArrayList<SnippetHostDBModel> getSnippetHosts() {
        return this.snippetHosts;
    }

    public ArrayList<IdentityDBModel> getIdentities() {
        return this.identities;
    }

    public ArrayList<SshKeyDBModel> getSshKeys() {
        return this.sshKeys;
    }

    public ArrayList<RuleDBModel> getPortForwardingRules() {
        return this.portForwardingRules;
    }

    public ArrayList<SnippetPackageDBModel> getPackages() {
        return this.packages;
    }

    public ArrayList<SshRemoteConfigDBModel> getSshConfigs() {
        return this.sshConfigs;
    }

    public ArrayList<GroupDBModel> getGroups() {
        return this.groups;
    }

    public ArrayList<HostWithTagsModel> getHostsWithTags() {
        return this.hostsWithTags;
    }

    /**
     * The value fixed at construction; it decides the personal-to-shared identity branches.
     */
    public String getTargetSharingMode() {
        return this.targetSharingMode;
    }

    /**
     * The opposite team id given to create, used when resolving the sharing direction.
     */
    public Long getEntityId() {
        return this.entityId;
    }

    /**
     * Returns the HostWithTagsModel copy when create was given a host, but the raw model after a
     * later setBaseEntity.
     */
    public SyncableModel getBaseEntity() {
        return this.baseEntity;
    }

    /**
     * Returns the entity lists in order: groups first, then hosts,
     * tag hosts, snippet hosts, tags, etc.
     */
    public ArrayList<ArrayList<? extends SyncableModel>> getAllEntities() {
        prepareForExport();

        // Wraps the twenty field lists themselves, not copies of them. Each list has a fixed
        // index, for example certificates at 6, sshKeys at 12 and knownHosts at 19, so a caller
        // reading by position depends on this exact layout.
        return CollectionsKt.arrayListOf(
                groups,
                hostsWithTags,
                tagHosts,
                snippetHosts,
                tags,
                packages,
                certificates,
                portForwardingRules,
                sshConfigs,
                telnetConfigs,
                snippets,
                identities,
                sshKeys,
                sshConfigIdentities,
                sharedSshConfigIdentities,
                telnetConfigIdentities,
                sharedTelnetConfigIdentities,
                proxies,
                chainHosts,
                knownHosts
        );
    }

    /**
     * Starts as "context_menu" when the graph comes from create.
     */
    public String getWayToMove() {
        return wayToMove;
    }

    /**
     * Lets a caller record a different way of moving after construction; nothing in this class
     * reads the value back except the getter.
     */
    public void setWayToMove(String wayToMove) {
        this.wayToMove = wayToMove;
    }

}
