package oe

import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter
import kotlinx.coroutines.CoroutineDispatcher

/** Chain hosts (jump hosts) of a host and the records they join, over the database adapters. */
class ChainHostsStore(
    private val groupDbAdapter: GroupDBAdapter,
    private val sshConfigDbAdapter: SshConfigDBAdapter,
    private val telnetConfigDbAdapter: TelnetConfigDBAdapter,
    private val hostsDbAdapter: HostsDBAdapter,
    private val identityDbAdapter: IdentityDBAdapter,
    private val pfRulesDbAdapter: PFRulesDBAdapter,
    private val tagDbAdapter: TagDBAdapter,
    private val tagHostDbAdapter: TagHostDBAdapter,
    private val snippetHostDbAdapter: SnippetHostDBAdapter,
    private val proxyDbAdapter: ProxyDBAdapter,
    private val snippetDbAdapter: SnippetDBAdapter,
    private val knownHostsDbAdapter: KnownHostsDBAdapter,
    private val chainHostsDbAdapter: ChainHostsDBAdapter,
    private val sshKeyDbAdapter: SshKeyDBAdapter,
    private val ioDispatcher: CoroutineDispatcher,
)
