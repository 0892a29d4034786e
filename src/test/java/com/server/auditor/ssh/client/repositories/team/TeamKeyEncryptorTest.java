/*
 * Checks that a team key can only be encrypted once shared storage holds a key pair, and that the
 * result opens only with that pair's private key. With no pair stored, encrypt returns null. After
 * a generated pair is stored, the ciphertext differs from the key and decrypts back to it through
 * a crypto system built from the owner's pair, with error code zero. A system that pairs the
 * owner's public key with another private key gets null and a non-zero error.
 */
package com.server.auditor.ssh.client.repositories.team;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.valmenex.termius.libtermius.crypto.Crypto;
import com.valmenex.termius.libtermius.crypto.CryptoSystem;
import com.valmenex.termius.libtermius.crypto.KeyPair;
import com.valmenex.termius.libtermius.crypto.Utils;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeamKeyEncryptorTest {

    @Test
    public void teamKeyIsEncryptedForTheStoredKeyPairOnly() {
        TermiusStorage storage = TermiusStorage.getInstance();
        byte[] teamKey = Utils.generateEncryptionKey();
        assertNull(TeamKeyEncryptor.encrypt(teamKey, storage));

        KeyPair owner = Utils.generateKeyPair();
        storage.setPublicKey(owner.getPublicKey());
        storage.setPrivateKey(owner.getPrivateKey());
        byte[] encrypted = TeamKeyEncryptor.encrypt(teamKey, storage);
        assertFalse(Arrays.equals(teamKey, encrypted));

        CryptoSystem ownerSystem = Crypto.Systems.FromKeyPair(owner);
        assertArrayEquals(teamKey, ownerSystem.decrypt(encrypted));
        // The error code is read after the decrypt it reports on; the same call also disposes the
        // system, so it comes last.
        assertEquals(0, ownerSystem.getLastErrorAndDispose());

        KeyPair stranger = Utils.generateKeyPair();
        CryptoSystem strangerSystem = Crypto.Systems.FromKeyPair(
                new KeyPair(owner.getPublicKey(), stranger.getPrivateKey()));
        assertNull(strangerSystem.decrypt(encrypted));
        assertNotEquals(0, strangerSystem.getLastErrorAndDispose());
    }
}
