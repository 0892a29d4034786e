/*
 * Checks personal encryption keys and the move to the new encryption scheme against a local sync
 * API server. The first test runs key setup on three fresh EncryptionKeyManager instances with the
 * same salts, clearing the stored keys between them. It encrypts with one password, decrypts on a
 * second instance with that password, and sees a wrong password fail on the third. The second test
 * signs in through LoginActivity with an account marked "new_crypto", then drives
 * NewCryptoActivity while the server reports stale devices and again once it reports none. setUp
 * turns the callback-based key setup into a returned string by polling the main looper.
 */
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
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.notifications.newcrypto.NewCryptoActivity;
import com.server.auditor.ssh.client.synchronization.BulkSyncTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import signin.SignInServer;
import syncserver.SyncApiServer;

/** Personal keys set up on one app instance open, through the server, what it encrypted on another. */
@RunWith(RobolectricTestRunner.class)
public class EncryptionKeyManagerTest {

    /**
     * Every manager gets this same key and salts, so only the password differs between the
     * instances; the login response below reuses its salts.
     */
    private static final ApiKey API_KEY = new ApiKey("user@example.com", "key", "c2JsnDOngXMyZKg1d5YikY==", "aG3zP3QwmKTenCMwp8GlpU==");
    private SyncApiServer server;

    @Before
    public void startServer() throws java.io.IOException {
        // Started before each test and pointed to through the property, which stopServer clears.
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        SignInServer.INSTANCE.clear();
        server.stop();
        System.clearProperty("sync.api.base_url");
    }

    @Test
    public void itemEncryptedOnOneInstanceDecryptsOnAnotherAndAWrongPasswordFails() throws Exception {
        // Any plaintext works; JSON bytes stand for a synced item.
        byte[] item = "{\"label\":\"web\",\"address\":\"web.example\"}".getBytes(StandardCharsets.UTF_8);

        EncryptionKeyManager first = new EncryptionKeyManager();
        // "stored" is the text setUp records when the success callback runs.
        assertEquals("stored", setUp(first, "0a1b2c3d4e5f"));
        byte[] cipher = first.encryptPersonal(item);
        assertFalse(Arrays.equals(item, cipher));
        // The manager must accept its own output as ciphertext.
        assertTrue(first.isValidCiphertext(cipher));

        // Clearing the stored keys makes the second manager set up its keys again instead of
        // reusing the first one's.
        forgetKeys();
        EncryptionKeyManager second = new EncryptionKeyManager();
        assertEquals("stored", setUp(second, "0a1b2c3d4e5f"));
        assertArrayEquals(item, second.decryptPersonal(cipher));

        forgetKeys();
        EncryptionKeyManager wrong = new EncryptionKeyManager();
        // With the wrong password setUp returns the reported error, and decryptPersonal returns
        // null instead of throwing.
        assertTrue(setUp(wrong, "ffffffffffff").startsWith("Error at the step"));
        assertNull(wrong.decryptPersonal(cipher));
    }

    @Test
    public void accountOnTheOldCryptoMovesToTheNewOneOnceNoDeviceIsLeftBehind() throws Exception {
        // The account's sign-in says it is on the new scheme (its "new_crypto" feature toggle).
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SignInServer.INSTANCE.signInOverRest("user@example.com");
        // The stored password is "secret" run through Base64Encoder twice; the response carries
        // API_KEY's salts and account 7 with the "new_crypto" toggle.
        server.addLoginAccount("user@example.com", Base64Encoder.encode(Base64Encoder.encode("secret".toCharArray())),
                "{\"api_key\":{\"token\":\"key\",\"salt\":\"" + API_KEY.getBase64Salt() + "\",\"hmac_salt\":\""
                        + API_KEY.getBase64HMacSalt() + "\"},\"bulk_account\":{\"account\":{\"id\":7,"
                        + "\"email\":\"user@example.com\",\"feature_toggles\":{\"feature_toggles\":[\"new_crypto\"]}}}}");
        // The Intent action selects the sign-in flow of LoginActivity.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).setAction("loginFlowAction")).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // Polls for up to 600 × 25 ms, 15 seconds, while the sign-in runs off the main thread.
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        TermiusStorage storage = TermiusStorage.getInstance();
        // The sign-in must have stored encryption keys before the move is attempted.
        assertTrue(storage.hasEncryptionKeys());
        // One stale device listed, so the move must stay waiting.
        server.putStaleDevices("[{\"id\":3,\"name\":\"Old tablet\"}]");

        // The snippet editor's "add variable" needs the move: it opens the new-encryption screen.
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        BulkSyncTest.turnOnBackUpAndSync(drawer);
        DrawerTestSupport.openSection(drawer, R.id.snippets_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        ShadowLooper.idleMainLooper();
        drawer.findViewById(R.id.add_snippet_variable_button).performClick();
        // Robolectric records the started activity rather than launching it; the intent is built
        // into the screen below.
        Intent intent = Shadows.shadowOf(drawer).getNextStartedActivity();
        assertEquals(NewCryptoActivity.class.getName(), intent.getComponent().getClassName());

        // A device on an old app keeps the move waiting: only "Do it later" is offered.
        NewCryptoActivity screen = Robolectric.buildActivity(NewCryptoActivity.class, intent).setup().get();
        View later = screen.findViewById(R.id.do_it_later_button);
        // The later button gets its listener only when the device check has answered; polls up to
        // 500 × 20 ms, 10 seconds.
        for (int i = 0; i < 500 && !later.hasOnClickListeners(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // While a stale device remains, the move is not stored.
        assertFalse(storage.isNewCryptoMigrated());
        later.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(screen.isFinishing());

        // With every device up to date the check completes and the move is stored.
        server.putStaleDevices("[]");
        // A new screen from the same intent runs the check again, now against the empty device
        // list.
        screen = Robolectric.buildActivity(NewCryptoActivity.class, intent).setup().get();
        for (int i = 0; i < 500 && !storage.isNewCryptoMigrated(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more idle applies the UI updates posted after the flag was stored, before the
        // message and button are checked.
        ShadowLooper.idleMainLooper();
        assertTrue(storage.isNewCryptoMigrated());
        assertEquals(screen.getString(R.string.new_crypto_migrated_message),
                ((TextView) screen.findViewById(R.id.new_crypto_message)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.do_it_later_button).getVisibility());
    }

    /**
     * Clears the public, private and encrypted personal keys, so the next setUp starts with no
     * stored keys.
     */
    private static void forgetKeys() {
        TermiusStorage storage = TermiusStorage.getInstance();
        storage.setPublicKey(null);
        storage.setPrivateKey(null);
        storage.setEncryptedPersonalKey(null);
    }

    /** Runs the key setup as sign-in does and answers "stored" or the error it reports. */
    private static String setUp(EncryptionKeyManager manager, String hexPassword) throws InterruptedException {
        // One-element array so both lambdas can write the result.
        final String[] result = new String[1];
        // The password is passed as the UTF-8 bytes of the hex text itself, 12 bytes for
        // "0a1b2c3d4e5f", not decoded from hex.
        manager.setupEncryptionKeys(API_KEY, hexPassword.getBytes(StandardCharsets.UTF_8), 0,
                () -> result[0] = "stored", message -> result[0] = message);
        // Polls up to 500 × 20 ms; if neither callback runs in that time the result is null.
        for (int i = 0; i < 500 && result[0] == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        return result[0];
    }
}
