/*
 * Predicate over proxies, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.ProxyDBModel

internal class ProxyIdentityFilterAlt(
    private val identityId: Long
) : Function1<ProxyDBModel, Boolean> {
    override fun invoke(proxy: ProxyDBModel): Boolean = matchesProxyIdentityAlt(proxy)

    /**
     * A proxy passes only if its identity id matches and it is marked shared.
     */
    fun matchesProxyIdentityAlt(proxy: ProxyDBModel): Boolean =
        proxy.identityId == identityId && proxy.isShared
}
