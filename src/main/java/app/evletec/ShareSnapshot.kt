package app.evletec

import android.util.LongSparseArray
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel

/**
 * What one group share covers: the group with its nested groups, their hosts (by local id), the
 * configs of both, and the tags of the hosts with their links.
 */
class ShareSnapshot(
    val group: GroupDBModel,
    val groups: List<GroupDBModel>,
    val hosts: LongSparseArray<HostDBModel>,
    val sshConfigs: List<SshRemoteConfigDBModel>,
    val telnetConfigs: List<TelnetRemoteConfigDBModel>,
    val tagHosts: List<TagHostDBModel>,
    val tags: List<TagDBModel>
)
