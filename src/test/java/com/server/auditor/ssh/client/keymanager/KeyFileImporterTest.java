package com.server.auditor.ssh.client.keymanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.valmenex.termius.libtermius.Keygen;
import com.valmenex.termius.libtermius.SshKey;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Importing a key file from the drawer: a private key becomes a key named after its file; other text is refused. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyFileImporterTest {

    @Test
    public void privateKeyFileIsReadAndMalformedFileRefused() throws Exception {
        SshKey key = Keygen.generate(Keygen.TYPE_ED25519, 256, "");
        File keyFile = File.createTempFile("id_ed25519", "");
        Files.write(keyFile.toPath(), key.getPrivateKey().getBytes(StandardCharsets.UTF_8));

        SshKeyDBModel model = new KeyFileImporter().importKey(keyFile.getPath());

        assertEquals(keyFile.getName(), model.getLabel());
        assertEquals(key.getPrivateKey(), model.getPrivateKey());
        assertEquals(key.getPublicKey(), model.getPublicKey());
        assertEquals("ED25519", model.getKeyType());

        File notAKey = File.createTempFile("notes", ".txt");
        Files.write(notAKey.toPath(), "-----BEGIN OPENSSH PRIVATE KEY-----\ngarbage\n".getBytes(StandardCharsets.UTF_8));
        assertThrows(IllegalArgumentException.class, () -> new KeyFileImporter().importKey(notAKey.getPath()));
    }
}
