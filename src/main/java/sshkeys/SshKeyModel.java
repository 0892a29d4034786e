/*
 * Copies the listed fields out of an SshKeyDBModel once, at construction, so later changes to the
 * model do not reach it. Only hasCertificate can change afterwards, through its setter.
 */
package sshkeys;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

/**
 * An SSH key as the keychain lists show it: its local id, label, key type, vault and sharing, and
 * whether a certificate is attached (set by the list after loading, since certificates are stored
 * apart from the key).
 */
public class SshKeyModel {
    private final int id;
    private final String label;
    private final String type;
    private final boolean shared;
    private final Long encryptedWith;
    private final String biometricAlias;
    /**
     * False until the list calls setHasCertificate.
     */
    private boolean hasCertificate;

    public SshKeyModel(SshKeyDBModel sshKeyDBModel) {
        // The (int) cast keeps only the low 32 bits of the database's long id.
        this.id = (int) sshKeyDBModel.getIdInDatabase();
        this.label = sshKeyDBModel.getLabel();
        this.type = sshKeyDBModel.getKeyType();
        this.shared = sshKeyDBModel.isShared();
        this.encryptedWith = sshKeyDBModel.getEncryptedWith();
        this.biometricAlias = sshKeyDBModel.getBiometricAlias();
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }

    public boolean isShared() {
        return shared;
    }

    public Long getEncryptedWith() {
        return encryptedWith;
    }

    /** The vault a shared key is shared through (its encryptedWith); null for a personal key. */
    public Long getShareData() {
        // A key that is not shared gives null even when it has an encryptedWith value.
        return shared ? encryptedWith : null;
    }

    public boolean hasCertificate() {
        return hasCertificate;
    }

    public void setHasCertificate(boolean hasCertificate) {
        this.hasCertificate = hasCertificate;
    }

    /** The Keystore alias of a key kept behind biometrics; null for an ordinary key. */
    public String getBiometricAlias() {
        return biometricAlias;
    }
}
