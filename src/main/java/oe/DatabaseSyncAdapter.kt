package oe

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.synchronization.api.adapters.ChangePasswordConverters
import sync.encryption.Encryptor

/**
 * The local database as the sync sees it when the account password changes: for each synced
 * entity, its database adapter and the converter to its re-encrypted API form, with the encryptor
 * that encrypts them.
 */
class DatabaseSyncAdapter(
    private val encryptor: Encryptor,
    private val sshKeyConverter: ChangePasswordConverters.SshKeyConverter,
    private val identityConverter: ChangePasswordConverters.IdentityConverter,
    private val hostConverter: ChangePasswordConverters.HostConverter,
    private val ruleConverter: ChangePasswordConverters.RuleConverter,
    private val groupConverter: ChangePasswordConverters.GroupConverter,
    private val tagConverter: ChangePasswordConverters.TagConverter,
    private val snippetConverter: ChangePasswordConverters.SnippetConverter,
    private val knownHostConverter: ChangePasswordConverters.KnownHostConverter,
    private val proxyConverter: ChangePasswordConverters.ProxyConverter,
    private val sshKeyDb: SshKeyDBAdapter,
    private val identityDb: IdentityDBAdapter,
    private val hostsDb: HostsDBAdapter,
    private val pfRulesDb: PFRulesDBAdapter,
    private val groupDb: GroupDBAdapter,
    private val tagDb: TagDBAdapter,
    private val snippetDb: SnippetDBAdapter,
    private val knownHostsDb: KnownHostsDBAdapter,
    private val proxyDb: ProxyDBAdapter,
    private val sshConfigDb: SshConfigDBAdapter,
)
