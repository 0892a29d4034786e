/*
 * Predicate over proxies, usable as a plain function.
 */
package app.evletec

import com.server.auditor.ssh.client.database.models.ProxyDBModel

internal class ProxyIdentityFilter(
    private val identityId: Long
) : Function1<ProxyDBModel, Boolean> {
    override fun invoke(proxy: ProxyDBModel): Boolean = matchesProxyIdentity(proxy)

    /**
     * Passes only shared proxies whose identity id equals the stored one; unshared proxies with
     * that identity fail.
     */
    fun matchesProxyIdentity(proxy: ProxyDBModel): Boolean =
        proxy.identityId == identityId && proxy.isShared
}
