/*
 * Reports the snippet packages flag, read afresh from TermiusStorage on every call, so nothing is
 * cached here.
 */
package app.sharing.util;

import com.server.auditor.ssh.client.app.TermiusStorage;

/** Whether snippet packages (folders of snippets) are on; the flag is kept in TermiusStorage. */
public class PackagesFeature {

    public boolean isEnabled() {
        return TermiusStorage.getInstance().isSnippetPackagesAvailable();
    }
}
