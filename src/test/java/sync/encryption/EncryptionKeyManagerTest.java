package sync.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import syncserver.SyncApiServer;

/** Personal keys set up on one app instance open, through the server, what it encrypted on another. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionKeyManagerTest {

    private static final ApiKey API_KEY = new ApiKey("user@example.com", "key", "c2FsdHNhbHRzYWx0c2FsdA==", "aG1hY3NhbHRobWFjc2FsdA==");
    private SyncApiServer server;

    @Before
    public void startServer() throws java.io.IOException {
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sync.api.base_url");
    }

    @Test
    public void itemEncryptedOnOneInstanceDecryptsOnAnotherAndAWrongPasswordFails() throws Exception {
        byte[] item = "{\"label\":\"web\",\"address\":\"web.example\"}".getBytes(StandardCharsets.UTF_8);

        EncryptionKeyManager first = new EncryptionKeyManager();
        assertEquals("stored", setUp(first, "0a1b2c3d4e5f"));
        byte[] cipher = first.encryptPersonal(item);
        assertFalse(Arrays.equals(item, cipher));
        assertTrue(first.isValidCiphertext(cipher));

        forgetKeys();
        EncryptionKeyManager second = new EncryptionKeyManager();
        assertEquals("stored", setUp(second, "0a1b2c3d4e5f"));
        assertArrayEquals(item, second.decryptPersonal(cipher));

        forgetKeys();
        EncryptionKeyManager wrong = new EncryptionKeyManager();
        assertTrue(setUp(wrong, "ffffffffffff").startsWith("Error at the step"));
        assertNull(wrong.decryptPersonal(cipher));
    }

    private static void forgetKeys() {
        TermiusStorage storage = TermiusStorage.getInstance();
        storage.setPublicKey(null);
        storage.setPrivateKey(null);
        storage.setEncryptedPersonalKey(null);
    }

    /** Runs the key setup as sign-in does and answers "stored" or the error it reports. */
    private static String setUp(EncryptionKeyManager manager, String hexPassword) throws InterruptedException {
        final String[] result = new String[1];
        manager.setupEncryptionKeys(API_KEY, hexPassword.getBytes(StandardCharsets.UTF_8), 0,
                () -> result[0] = "stored", message -> result[0] = message);
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }
}
