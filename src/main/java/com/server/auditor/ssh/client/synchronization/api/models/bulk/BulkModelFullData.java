/*
 * Gson fills this from the bulk answer key by key, and each list holds the full records of one
 * set. Record types such as HostFullData and GroupFullData implement CryptoErrorInterface, so a
 * record that fails to decrypt can be named by its id. Records refer to one another by server id,
 * and deleteSet carries the deletions apart from the changes.
 */
package com.server.auditor.ssh.client.synchronization.api.models.bulk;

import com.google.gson.annotations.SerializedName;
import com.server.auditor.ssh.client.synchronization.api.models.chainhost.ChainHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.group.GroupFullData;
import com.server.auditor.ssh.client.synchronization.api.models.host.HostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedSshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SharedTelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.SshConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.identity.TelnetConfigIdentityFullData;
import com.server.auditor.ssh.client.synchronization.api.models.knownhost.KnownHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.pfrule.RuleFullData;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippet.snippetPackage.PackageFullData;
import com.server.auditor.ssh.client.synchronization.api.models.snippethost.SnippetHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.config.SshConfigFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates.SshCertificateFullData;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi.MultiKeyFullData;
import com.server.auditor.ssh.client.synchronization.api.models.tag.TagFullData;
import com.server.auditor.ssh.client.synchronization.api.models.taghost.TagHostFullData;
import com.server.auditor.ssh.client.synchronization.api.models.telnet.config.TelnetConfigFullData;

import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a bulk sync: every record set changed on the server since the last sync, the
 * server ids deleted there, and the server's time of this sync ("now"), to send as the next
 * "last_synced". A set the server leaves out stays an empty list.
 */
public class BulkModelFullData {

    /**
     * Keyed "sshkeycrypt_set" in the answer, the same key that DeleteSet uses for deleted keys.
     */
    @SerializedName("sshkeycrypt_set")
    public List<SshKeyFullData> sshKeys = new ArrayList<>();

    @SerializedName("sshcertificate_set")
    public List<SshCertificateFullData> certificateSet = new ArrayList<>();

    /**
     * Holds identities under "identity_set", despite the field name sshIdentities.
     */
    @SerializedName("identity_set")
    public List<IdentityFullData> sshIdentities = new ArrayList<>();

    @SerializedName("sshconfig_set")
    public List<SshConfigFullData> sshConfigs = new ArrayList<>();

    @SerializedName("telnetconfig_set")
    public List<TelnetConfigFullData> telnetConfigs = new ArrayList<>();

    @SerializedName("proxycommand_set")
    public List<ProxyFullData> proxies = new ArrayList<>();

    /**
     * Groups arrive in server order; ReorderGroupUtil can reorder them so that each parent
     * precedes its subgroups.
     */
    @SerializedName("group_set")
    public List<GroupFullData> groups = new ArrayList<>();

    @SerializedName("host_set")
    public List<HostFullData> hosts = new ArrayList<>();

    @SerializedName("pfrule_set")
    public List<RuleFullData> pfRules = new ArrayList<>();

    @SerializedName("tag_set")
    public List<TagFullData> tags = new ArrayList<>();

    @SerializedName("knownhost_set")
    public List<KnownHostFullData> knownHosts = new ArrayList<>();

    @SerializedName("taghost_set")
    public List<TagHostFullData> tagHosts = new ArrayList<>();

    @SerializedName("package_set")
    public List<PackageFullData> packages = new ArrayList<>();

    @SerializedName("snippethost_set")
    public List<SnippetHostFullData> snippetHosts = new ArrayList<>();

    /**
     * Chain hosts are keyed "chainhost_set" here, while their deletions arrive under
     * "hostchain_set" in DeleteSet.
     */
    @SerializedName("chainhost_set")
    public List<ChainHostFullData> chainHosts = new ArrayList<>();

    @SerializedName("snippet_set")
    public List<SnippetFullData> snippets = new ArrayList<>();

    /**
     * Personal and shared config-identity links arrive in separate lists for both SSH and Telnet,
     * and the shared ones use the keys that begin with "shared".
     */
    @SerializedName("sshconfigidentity_set")
    public List<SshConfigIdentityFullData> sshConfigIdentitySet = new ArrayList<>();

    @SerializedName("sharedsshconfigidentity_set")
    public List<SharedSshConfigIdentityFullData> sharedSshConfigIdentitySet = new ArrayList<>();

    @SerializedName("telnetconfigidentity_set")
    public List<TelnetConfigIdentityFullData> telnetConfigIdentitySet = new ArrayList<>();

    @SerializedName("sharedtelnetconfigidentity_set")
    public List<SharedTelnetConfigIdentityFullData> sharedTelnetConfigIdentitySet = new ArrayList<>();

    @SerializedName("multikey_set")
    public List<MultiKeyFullData> multiKeySet = new ArrayList<>();

    /**
     * Pre-built so that its lists exist even when the answer has no "delete_sets" key.
     */
    @SerializedName("delete_sets")
    public DeleteSet deleteSet = new DeleteSet();

    /**
     * Null when the answer has no "now" key, since this field has no default.
     */
    @SerializedName("now")
    public String lastSync;
}
