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

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import apikeys.ApiKeyStorage;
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

    @Test
    public void accountOnTheOldCryptoMovesToTheNewOneOnceNoDeviceIsLeftBehind() throws Exception {
        TermiusStorage storage = TermiusStorage.getInstance();
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(), API_KEY);
        storage.getInsensitiveKeyValueRepository().edit().putInt("user_profile_user_id", 7)
                .putBoolean("new_crypto_required", true).commit();
        TermiusApplication.setSyncEnabled(true);
        assertEquals("stored", setUp(new EncryptionKeyManager(), "0a1b2c3d4e5f"));
        server.putStaleDevices("[{\"id\":3,\"name\":\"Old tablet\"}]");

        // The snippet editor's "add variable" needs the move: it opens the new-encryption screen.
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        ShadowLooper.idleMainLooper();
        drawer.findViewById(R.id.add_snippet_variable_button).performClick();
        Intent intent = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals(NewCryptoActivity.class.getName(), intent.getComponent().getClassName());

        // A device on an old app keeps the move waiting: only "Do it later" is offered.
        NewCryptoActivity screen = Robolectric.buildActivity(NewCryptoActivity.class, intent).setup().get();
        View later = screen.findViewById(R.id.do_it_later_button);
        for (int i = 0; i < 500 && !later.hasOnClickListeners(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(storage.isNewCryptoMigrated());
        later.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        // With every device up to date the check completes and the move is stored.
        server.putStaleDevices("[]");
        screen = Robolectric.buildActivity(NewCryptoActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && !storage.isNewCryptoMigrated(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(storage.isNewCryptoMigrated());
        assertEquals(screen.getString(R.string.new_crypto_migrated_message),
                ((TextView) screen.findViewById(R.id.new_crypto_message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.do_it_later_button).getVisibility());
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
