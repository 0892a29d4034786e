/*
 * Lists the keystore aliases whose entries should no longer be used. getFailedKeys reads all
 * aliases once and asks the biometric manager once whether strong biometrics are enrolled. It then
 * tries to read each alias through isReadable. Both fields come from the constructor and are only
 * read after that.
 */
package keys;

import androidx.biometric.BiometricManager;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Checks the biometric keys kept in the device's keystore. A key fails when the device can no
 * longer authenticate with biometrics (they were removed) or when its keystore entry cannot be
 * read any more (it was invalidated by a change of the enrolled biometrics).
 */
public class BiometricKeyHelper {
    private final BiometricManager biometricManager;
    private final KeyStore keyStore;

    public BiometricKeyHelper(BiometricManager biometricManager, KeyStore keyStore) {
        this.biometricManager = biometricManager;
        this.keyStore = keyStore;
    }

    /** The keystore aliases of the keys that can no longer be used. */
    public List<String> getFailedKeys() {
        List<String> failed = new ArrayList<>();
        List<String> aliases;
        try {
            // If the aliases cannot be listed, the result is an empty list, the same as for a
            // keystore with no failed keys.
            aliases = Collections.list(keyStore.aliases());
        } catch (KeyStoreException e) {
            return failed;
        }
        // This is checked once, before the loop. When no strong biometric is enrolled, every alias
        // in the keystore is reported, whatever it holds, and no entry is read.
        boolean biometricsGone = biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)
                == BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED;
        for (String alias : aliases) {
            if (biometricsGone || !isReadable(alias)) {
                failed.add(alias);
            }
        }
        return failed;
    }

    private boolean isReadable(String alias) {
        try {
            // The entry is read with null protection parameters, and any exception, not only
            // keystore ones, counts as unreadable.
            keyStore.getEntry(alias, null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
