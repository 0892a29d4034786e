/*
 * Each gate reads the TermiusStorage singleton again on every call and the class keeps no state,
 * so a flag stored later applies at the next check.
 */
package utils;

import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * The drawer's feature gates. The values come from the feature-flag SDK and are kept in
 * TermiusStorage under their feature keys; SFTP and snippets are on until a stored flag turns
 * them off.
 */
public final class FeatureFlags {

    public boolean isSftpEnabled() {
        return TermiusStorage.getInstance().isSftpAvailable();
    }

    public boolean isSnippetsEnabled() {
        return TermiusStorage.getInstance().isSnippetsAvailable();
    }
}
