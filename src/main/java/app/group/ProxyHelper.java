/*
 * Saves, updates and deletes proxy rows through the proxy API adapter and keeps each proxy's
 * identity link consistent, using IdentityHelper to create or delete the linked identity. An
 * identity that is not visible is handled as belonging to the proxy alone: it is deleted when the
 * proxy is deleted or loses its identity, and edited in place when the proxy is updated. A visible
 * identity is only linked or unlinked, never edited here.
 */
package app.group;

import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.proxy.Proxy;

import app.di.AdapterLocator;

public abstract class ProxyHelper {

    /**
     * Returns an existing positive proxy id unchanged, and null for null input. Otherwise it posts
     * a new row with the type name, host and port, linking the identity and saving it first if it
     * has no positive id.
     */
    public static Long saveProxy(Proxy proxy) {
        if (proxy == null) {
            return null;
        }

        if (proxy.getId() > 0) {
            return proxy.getId();
        }

        ProxyDBModel proxyDBModel = new ProxyDBModel(proxy.getType().name(), proxy.getHost(), proxy.getPort());
        if (proxy.getIdentity() != null) {
            // For an identity with id 3 the link is 3 and nothing is written, while with id 0 the
            // link becomes whatever saveIdentity returns.
            Long currentIdentityLocalId = proxy.getIdentity().getId() > 0 ? Long.valueOf(proxy.getIdentity().getId()) :
                    IdentityHelper.saveIdentity(proxy.getIdentity());

            proxyDBModel.setIdentityId(currentIdentityLocalId);
        }

        return AdapterLocator.getInstance().getProxyApi().postItem(proxyDBModel);
    }

    /**
     * Removes the proxy and, when it links to an existing identity that is not visible, that
     * identity too. A missing proxy row is ignored.
     */
    public static void deleteProxy(long proxyDbId) {
        ProxyDBModel proxyDBModel = AdapterLocator.getInstance().getProxyDb().getItemByLocalId(proxyDbId);
        if (proxyDBModel == null) {
            return;
        }

        if (proxyDBModel.getIdentityId() != null && proxyDBModel.getIdentityId() > 0) {
            IdentityDBModel temporaryIdentityDBModel =
                    AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(proxyDBModel.getIdentityId());

            if (temporaryIdentityDBModel != null && !temporaryIdentityDBModel.isVisible()) {
                // deleteIdentity also runs unlinkProxiesFromIdentity, which may write this proxy
                // with its link cleared before the delete below.
                IdentityHelper.deleteIdentity(proxyDBModel.getIdentityId());
            }
        }

        AdapterLocator.getInstance().getProxyApi().deleteItem(proxyDBModel);
    }

    /**
     * Writes the stored proxy only when the type, host, port or identity link changed, and returns
     * the given id. A non-positive id skips all work and is returned as is, while a missing row
     * returns null.
     */
    public static Long updateProxy(Proxy proxy) {
        long proxyDbId = proxy.getId();
        if (proxyDbId > 0) {
            ProxyDBModel proxyDBModel = AdapterLocator.getInstance().getProxyDb().getItemByLocalId(proxyDbId);

            if (proxyDBModel == null) {
                return null;
            }

            boolean isUpdated = false;
            // The row stores the type as the enum constant's name, so the comparison is made on
            // that string.
            if (!proxyDBModel.getType().equals(proxy.getType().name())) {
                proxyDBModel.setType(proxy.getType().name());
                isUpdated = true;
            }
            if (!proxyDBModel.getHost().equals(proxy.getHost())) {
                proxyDBModel.setHost(proxy.getHost());
                isUpdated = true;
            }

            if (proxyDBModel.getPort() != proxy.getPort()) {
                proxyDBModel.setPort(proxy.getPort());
                isUpdated = true;
            }

            // applyProxyIdentity sits first in the condition so that it always runs, even when a
            // field already changed. Any in-place identity edits it makes happen whether or not
            // the proxy is put.
            if (applyProxyIdentity(proxy, proxyDBModel) || isUpdated) {
                AdapterLocator.getInstance().getProxyApi().putItem(proxyDBModel);
            }
        }

        return proxyDbId;
    }

    /**
     * Returns true only when the proxy's identity link is set. If no link exists, the link
     * dangles, or the stored identity is visible, the supplied identity is saved and linked. A
     * supplied visible identity replaces an invisible stored one, which is deleted. Otherwise the
     * invisible stored identity gets the new username and password in place.
     */
    private static boolean applyProxyIdentity(Proxy proxy, ProxyDBModel proxyDBModel) {
        Identity identity = proxy.getIdentity();
        boolean isUpdated = false;

        if (identity != null) {
            if (proxyDBModel.getIdentityId() == null) {
                proxyDBModel.setIdentityId(IdentityHelper.saveIdentity(identity));
                return true;
            }
            IdentityDBModel storedIdentity =
                    AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(proxyDBModel.getIdentityId());

            // The link points at an identity that no longer exists, so the supplied identity is
            // saved and linked instead.
            if (storedIdentity == null) {
                proxyDBModel.setIdentityId(IdentityHelper.saveIdentity(identity));
                return true;
            }

            if (storedIdentity.isVisible()) {
                proxyDBModel.setIdentityId(IdentityHelper.saveIdentity(identity));
                return true;
            }

            if (identity.isVisible()) {
                // This removes only the identity row; unlike IdentityHelper.deleteIdentity, it
                // does not touch linked configs or proxies.
                AdapterLocator.getInstance().getIdentityApi().deleteItem(storedIdentity);
                proxyDBModel.setIdentityId(identity.getId());
                return true;
            }

            // A null username or password counts as a change even when the stored value is also
            // null, so such an identity is always put.
            if (identity.getUsername() == null || !identity.getUsername().equals(storedIdentity.getUsername())) {
                isUpdated = true;
                storedIdentity.setUsername(identity.getUsername());
            }
            if (identity.getPassword() == null || !identity.getPassword().equals(storedIdentity.getPassword())) {
                isUpdated = true;
                storedIdentity.setPassword(identity.getPassword());
            }

            if (isUpdated) {
                AdapterLocator.getInstance().getIdentityApi().putItem(storedIdentity);
            }
        } else {
            // With no identity supplied, an existing link is dropped and an invisible linked
            // identity is deleted. With no link there is nothing to change, and false is returned.
            if (proxyDBModel.getIdentityId() != null) {
                IdentityDBModel temporaryIdentityDB =
                        AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(proxyDBModel.getIdentityId());

                if (temporaryIdentityDB != null && !temporaryIdentityDB.isVisible()) {
                    IdentityHelper.deleteIdentity(proxyDBModel.getIdentityId());
                }
                proxyDBModel.setIdentityId(null);
                return true;
            }
        }
        // Only the stored identity may have changed here; the proxy model itself is untouched.
        return false;
    }
}
