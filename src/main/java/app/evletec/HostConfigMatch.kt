/*
 * Predicate over hosts that is usable as a plain function and forwards to the matcher.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.HostDBModel

internal class HostConfigMatch(
    private val sshConfigId: Long,
    private val telnetConfigId: Long
) : Function1<HostDBModel, Boolean> {
    override fun invoke(host: HostDBModel): Boolean = matchesHostConfigs(host)

    /**
     * True only when the host's SSH and Telnet config ids both equal the stored pair.
     */
    fun matchesHostConfigs(host: HostDBModel): Boolean =
        host.sshConfigId == sshConfigId && host.telnetConfigId == telnetConfigId
}
