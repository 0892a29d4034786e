/*
 * Subclasses supply onEditIdentity. The inherited removeIdentity hook is overridden to forward to
 * it, so that hook edits rather than removes.
 */
package keychain;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.models.Identity;

import app.di.AdapterLocator;
import app.keychain.BaseIdentityDeleter;
import app.notifications.IdentitySyncEngine;

/**
 * The keychain list's identity actions in the form the drawer builds them: opening an identity
 * reads it from the database, with its SSH key, and hands it to the screen that edits it.
 */
public abstract class KeyEditListener extends BaseIdentityDeleter {

    /** The certificates adapter is taken for the drawer's call form; identities carry no certificate. */
    public KeyEditListener(SshKeyDBAdapter sshKeyAdapter,
                           SshCertificateDBAdapter sshCertificateAdapter,
                           IdentityDBAdapter identityAdapter) {
        // The base class gets the identity API from the adapter locator, a sync engine over the
        // identity and key adapters, and the identity adapter.
        super(AdapterLocator.getInstance().getIdentityApi(),
                new IdentitySyncEngine(identityAdapter, sshKeyAdapter), identityAdapter);
    }

    /** An id no longer stored opens nothing. */
    @Override
    public void removeIdentity(long id, Identity identity) {
        if (identity != null) {
            onEditIdentity(id, identity);
        }
    }

    /**
     * Receives the id and the identity; the identity is never null.
     */
    public abstract void onEditIdentity(long keyId, Identity keyToEdit);
}
