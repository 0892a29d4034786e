/*
 * Turns a private key file on disk into an unsaved key model labelled with the file name.
 * importKey reads the file and rejects text that is not a private key, and toKeyModel, which the
 * file chooser also calls, fills in the public key and the key type.
 */
package com.server.auditor.ssh.client.keymanager;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.valmenex.termius.libtermius.Keygen;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import keytypes.KeyTypeResolver;

/**
 * Reads a private key file (OpenSSH, PEM or PuTTY) into a new, unsaved key named after the file.
 * The public key is filled in when the private key is not encrypted; an encrypted key gets it
 * once its passphrase is entered in the key editor.
 */
public class KeyFileImporter {

    /** Throws IOException when the file cannot be read and IllegalArgumentException when it holds no private key. */
    public SshKeyDBModel importKey(String filename) throws IOException {
        File file = new File(filename);
        // The whole file is read at once and decoded as UTF-8.
        String privateKey = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        if (!Keygen.validatePrivateKeyFormat(privateKey)) {
            throw new IllegalArgumentException("The file " + file.getName() + " holds no private key");
        }
        return toKeyModel(file.getName(), privateKey);
    }

    /** A new key labelled [label] holding the private key text as it was read. */
    static SshKeyDBModel toKeyModel(String label, String privateKey) {
        // The public key is derived only from a valid key that is not encrypted, with an empty
        // passphrase; otherwise it is left as "".
        String publicKey = !Keygen.validatePrivateKeyFormat(privateKey) || Keygen.checkPrivateKeyEncrypted(privateKey)
                ? ""
                : Keygen.generatePublicFromPrivate(privateKey, "");
        SshKeyDBModel model = new SshKeyDBModel(label, "", privateKey, publicKey);
        // The key type is worked out from the private key text alone.
        model.setKeyType(new KeyTypeResolver().resolveKeyType(null, privateKey));
        return model;
    }
}
