/*
 * Predicate over groups that can be passed wherever a function from group to Boolean is expected.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.GroupDBModel

internal class GroupConfigMatch(
    private val sshConfigId: Long,
    private val telnetConfigId: Long
) : Function1<GroupDBModel, Boolean> {
    override fun invoke(group: GroupDBModel): Boolean = matchesGroupConfigs(group)

    /**
     * Both ids must match; a group with the right SSH config but a different Telnet config is
     * rejected.
     */
    fun matchesGroupConfigs(group: GroupDBModel): Boolean =
        group.sshConfigId == sshConfigId && group.telnetConfigId == telnetConfigId
}
