package keychain;

import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshCertificateDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.models.Identity;

import app.notifications.IdentitySyncEngine;

/**
 * What the keychain list calls when the user opens one of its identities: the identity is read
 * from the database, with its SSH key, and handed to the screen that edits it.
 */
public abstract class KeyEditListener {

    private final SshKeyDBAdapter sshKeyAdapter;
    private final IdentityDBAdapter identityAdapter;

    /** The certificates adapter is taken for the drawer's call form; identities carry no certificate. */
    public KeyEditListener(SshKeyDBAdapter sshKeyAdapter,
                           SshCertificateDBAdapter sshCertificateAdapter,
                           IdentityDBAdapter identityAdapter) {
        this.sshKeyAdapter = sshKeyAdapter;
        this.identityAdapter = identityAdapter;
    }

    /** Opens the identity stored under the local id; an id no longer stored opens nothing. */
    public void editIdentity(long id) {
        Identity identity = new IdentitySyncEngine(identityAdapter, sshKeyAdapter).getIdentity(id);
        if (identity != null) {
            onEditIdentity(id, identity);
        }
    }

    public abstract void onEditIdentity(long keyId, Identity keyToEdit);
}
