package com.server.auditor.ssh.client.interactors

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.LastConnectionDBAdapter
import com.server.auditor.ssh.client.database.adapters.MultiKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetPackageDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter

/** Hosts and every record a host joins, over the database adapters. */
class HostsInteractor(
    private val hostsDbAdapter: HostsDBAdapter,
    private val groupDbAdapter: GroupDBAdapter,
    private val snippetPackageDbAdapter: SnippetPackageDBAdapter,
    private val snippetDbAdapter: SnippetDBAdapter,
    private val identityDbAdapter: IdentityDBAdapter,
    private val pfRulesDbAdapter: PFRulesDBAdapter,
    private val sshKeyDbAdapter: SshKeyDBAdapter,
    private val knownHostsDbAdapter: KnownHostsDBAdapter,
    private val proxyDbAdapter: ProxyDBAdapter,
    private val snippetHostDbAdapter: SnippetHostDBAdapter,
    private val chainHostsDbAdapter: ChainHostsDBAdapter,
    private val sshCertificateDbAdapter: SshCertificateDBAdapter,
    private val sshConfigIdentityDbAdapter: SshConfigIdentityDBAdapter,
    private val sshConfigDbAdapter: SshConfigDBAdapter,
    private val telnetConfigDbAdapter: TelnetConfigDBAdapter,
    private val telnetConfigIdentityDbAdapter: TelnetConfigIdentityDBAdapter,
    private val sharedSshConfigIdentityDbAdapter: SharedSshConfigIdentityDBAdapter,
    private val sharedTelnetConfigIdentityDbAdapter: SharedTelnetConfigIdentityDBAdapter,
    private val lastConnectionDbAdapter: LastConnectionDBAdapter,
    private val multiKeyDbAdapter: MultiKeyDBAdapter,
    private val tagDbAdapter: TagDBAdapter,
    private val tagHostDbAdapter: TagHostDBAdapter,
)
