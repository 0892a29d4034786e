/*
 * Robolectric tests that drive LoginActivity through its own form and check where each sign-in
 * ends. Each test first adds accounts to the process-wide SignInServer. It then calls signIn,
 * which fills email and password, taps sign-in and polls the main looper until the activity
 * finishes, shows an error, or moves on to the delete-data or two-factor screen. Assertions read
 * the activity's result code and the app's storage singleton. The team-account test also starts a
 * local SyncApiServer and points the "sync.api.base_url" system property at it for the length of
 * the test.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeProtectedActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.api.adapters.UnauthorizedApiResponseEvent;

import org.greenrobot.eventbus.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import signin.SignInServer;
import sync.encryption.Base64Encoder;
import syncserver.SyncApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void setUp() {
        // Robolectric's device has no Android id of its own; a phone always has one.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
    }

    @After
    public void tearDown() {
        // SignInServer is a shared singleton, so accounts and two-factor settings added by one
        // test would otherwise still be there in the next test.
        SignInServer.INSTANCE.clear();
    }

    /**
     * Returns once one of the four outcomes shows, or when idleUntil gives up. It does not say
     * which outcome occurred, so each caller asserts the one it expects, and a sign-in that never
     * ends shows up as a failed assertion rather than a hung test.
     */
    private LoginActivity signIn(String email, String password) throws InterruptedException {
        // The intent carries the login flow's action. setup() runs create, start and resume, so
        // the form's views exist before they are filled.
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class)
                .setAction("loginFlowAction");
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.login_email)).setText(email);
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        // The click only starts the sign-in, and its answer is posted back later, so the result is
        // polled for rather than read at once.
        activity.findViewById(R.id.login_sign_in_button).performClick();
        // Looked up once before polling. The same view object is read on every round of the wait.
        View error = activity.findViewById(R.id.login_error);
        // The four exits: finishing (signed in), a visible error (refused), the delete-data button
        // (a team account with local data) or the code field (two factor). Each of the last two
        // exits is detected by its view appearing at all.
        idleUntil(() -> activity.isFinishing() || error.getVisibility() == View.VISIBLE
                || activity.findViewById(R.id.delete_personal_data) != null
                || activity.findViewById(R.id.totp_2fa_code_input_field) != null);
        return activity;
    }

    /**
     * Checks the condition before each round, so a condition that is already true costs no sleep.
     * Otherwise it runs at most 200 rounds of 25 ms, about 5 s plus idling time. On timeout it
     * returns without failing.
     */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            // Robolectric's paused main looper runs posted work only when idled. The results that
            // background threads post back are therefore handled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void signInWithEmailAndPasswordStoresTheAccountAndItsKey() throws Exception {
        // The account's password is given as UTF-8 bytes, together with its API key and two salts.
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");

        LoginActivity activity = signIn("user@example.com", "secret");

        // A successful sign-in finishes the activity with RESULT_SIGNED_IN. Storage then holds the
        // server's key under the email, and the login status reads "success".
        assertTrue(activity.isFinishing());
        assertEquals(LoginActivity.RESULT_SIGNED_IN, shadowOf(activity).getResultCode());
        TermiusStorage storage = TermiusStorage.getInstance();
        assertTrue(storage.isLoggedIn());
        assertEquals("api-key-1", storage.getApiKey().getKey());
        assertEquals("user@example.com", storage.getApiKey().getUsername());
        assertEquals("success", storage.getLoginStatus().getValue());
    }

    @Test
    public void wrongPasswordShowsAnErrorAndSignsNobodyIn() throws Exception {
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");

        LoginActivity activity = signIn("user@example.com", "wrong");

        // A wrong password keeps the activity open and fills the error view with a non-empty
        // message. Nobody is stored as logged in.
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.login_error).getVisibility());
        assertFalse(((TextView) activity.findViewById(R.id.login_error)).getText().toString().isEmpty());
        assertFalse(TermiusStorage.getInstance().isLoggedIn());
    }

    @Test
    public void theTwoFactorCodeScreenHidesTheSignInFormAndBackShowsItAgain() throws Exception {
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");
        // With two factor on, the sign-in stops at the code screen. That is the exit signIn's wait
        // ends on.
        SignInServer.INSTANCE.enableTwoFactor("user@example.com", "+447700900123");

        LoginActivity activity = signIn("user@example.com", "secret");
        View form = activity.findViewById(R.id.sign_in_container);
        assertTrue(activity.findViewById(R.id.totp_2fa_code_input_field) != null);
        // The email/password form is hidden while the code screen shows, not removed: the same
        // view object is checked again after back.
        assertEquals(View.GONE, form.getVisibility());

        // Back goes through the dispatcher, as a system back would. One idle then lets the screen
        // change take effect.
        activity.getOnBackPressedDispatcher().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.getVisibility());
    }

    @Test
    public void anotherUserSigningInWipesTheLocalDataButTheSameUserKeepsIt() throws Exception {
        // Registers the app's content provider, so HostsDBAdapter's queries reach a working
        // database under Robolectric.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        HostsDBAdapter hosts = new HostsDBAdapter(ApplicationProvider.getApplicationContext().getContentResolver());
        byte[] password = "secret".getBytes(StandardCharsets.UTF_8);
        SignInServer.INSTANCE.addAccount("a@example.com", password, "api-key-a", "key-salt", "hmac-salt");
        SignInServer.INSTANCE.addAccount("b@example.com", password, "api-key-b", "key-salt", "hmac-salt");

        // Each signIn builds a fresh activity, so the three sign-ins below are independent runs of
        // the form.
        assertTrue(signIn("a@example.com", "secret").isFinishing());
        hosts.add(new HostDBModel("Web", "web.example"));
        assertTrue(signIn("a@example.com", "secret").isFinishing());
        // A second sign-in by the same account leaves the host added between the two sign-ins in
        // place.
        assertEquals(1, hosts.getItemsListByGroupId(null).size());

        assertTrue(signIn("b@example.com", "secret").isFinishing());
        // The wipe after a change of user may still be running when the activity has finished, so
        // the test waits until the host list is empty.
        idleUntil(() -> hosts.getItemsListByGroupId(null).isEmpty());
        assertTrue(hosts.getItemsListByGroupId(null).isEmpty());
        assertEquals("b@example.com", TermiusStorage.getInstance().getApiKey().getUsername());
    }

    @Test
    public void teamAccountWithUnsyncedLocalDataAsksFirstAndDeletesTheDataWhenChosen() throws Exception {
        // Adds a local host before signing in, so the team account meets unsynced local data.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        HostsDBAdapter hosts = new HostsDBAdapter(ApplicationProvider.getApplicationContext().getContentResolver());
        hosts.add(new HostDBModel("Web", "web.example"));
        SyncApiServer server = new SyncApiServer().start();
        // Set inside the try so that the finally block always clears it and stops the server.
        // Later tests then never reach a stopped server.
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            // Marks this email so its sign-in goes over REST. The login account registered on the
            // local server next supplies the answer.
            SignInServer.INSTANCE.signInOverRest("team@example.com");
            // The password is given base64-encoded twice. The JSON answer holds the API key token
            // and an account flagged as a team account with team id 3.
            server.addLoginAccount("team@example.com",
                    Base64Encoder.INSTANCE.encode(Base64Encoder.INSTANCE.encode("secret".toCharArray())),
                    "{\"api_key\":{\"token\":\"api-key-t\"},\"bulk_account\":{\"account\":{\"id\":7,"
                            + "\"team_id\":3,\"email\":\"team@example.com\",\"team\":true,\"active\":true}}}");

            LoginActivity activity = signIn("team@example.com", "secret");
            // Sign-in pauses on the delete-data choice, and nothing is stored as logged in until
            // the user decides.
            assertFalse(activity.isFinishing());
            assertFalse(TermiusStorage.getInstance().isLoggedIn());
            activity.findViewById(R.id.delete_personal_data).performClick();
            // The idle lets the confirmation dialog open. Its positive button then confirms
            // deleting the local data.
            shadowOf(Looper.getMainLooper()).idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // Deleting the data and finishing the sign-in run after the confirmation, so the test
            // waits for the activity to finish.
            idleUntil(activity::isFinishing);

            // The host added before sign-in is gone, and the team account's key is stored with
            // RESULT_SIGNED_IN.
            assertTrue(hosts.getItemsListByGroupId(null).isEmpty());
            assertEquals(LoginActivity.RESULT_SIGNED_IN, shadowOf(activity).getResultCode());
            assertEquals("api-key-t", TermiusStorage.getInstance().getApiKey().getKey());
        } finally {
            System.clearProperty("sync.api.base_url");
            server.stop();
        }
    }

    @Test
    public void aRefusedKeyWhileLockedAsksForTheMasterPasswordAndAWrongOneIsRefused() throws Exception {
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");
        // First a normal sign-in, so an API key and email are stored for the prompt to reuse.
        assertTrue(signIn("user@example.com", "secret").isFinishing());
        // A running drawer is needed: it is the screen that reacts to the refused-key event by
        // starting the prompt.
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // The lock flag is process-wide, hence the reset in the finally block.
        TermiusApplication.setLocked(true);
        try {
            // Posting this event on the default bus plays the part of the server refusing the
            // stored key.
            EventBus.getDefault().post(new UnauthorizedApiResponseEvent());
            // The drawer starts the prompt activity instead of signing out, because the app is
            // locked.
            Intent prompt = shadowOf(drawer).getNextStartedActivity();
            assertEquals(NavigationPopUpWhenLargeProtectedActivity.class.getName(), prompt.getComponent().getClassName());
            // The activity is built from the drawer's intent. Assigning it to a LoginActivity
            // variable shows it runs the same form.
            LoginActivity activity = Robolectric.buildActivity(NavigationPopUpWhenLargeProtectedActivity.class, prompt)
                    .setup().get();
            EditText email = activity.findViewById(R.id.login_email);
            // The prompt fills in the stored email and disables the field, so only the password
            // can change.
            assertEquals("user@example.com", email.getText().toString());
            assertFalse(email.isEnabled());

            // A wrong password leaves the prompt open and shows the error. The right one finishes
            // it with RESULT_PASSWORD_CONFIRMED.
            enterPassword(activity, "wrong");
            assertFalse(activity.isFinishing());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.login_error).getVisibility());
            enterPassword(activity, "secret");
            assertTrue(activity.isFinishing());
            assertEquals(NavigationPopUpWhenLargeProtectedActivity.RESULT_PASSWORD_CONFIRMED,
                    shadowOf(activity).getResultCode());
        } finally {
            TermiusApplication.setLocked(false);
        }
    }

    /**
     * Unlike signIn, this reuses an activity that is already open, and waits only for it to finish
     * or for the error to show.
     */
    private static void enterPassword(LoginActivity activity, String password) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.login_password)).setText(password);
        activity.findViewById(R.id.login_sign_in_button).performClick();
        idleUntil(() -> activity.isFinishing()
                || activity.findViewById(R.id.login_error).getVisibility() == View.VISIBLE);
    }
}
