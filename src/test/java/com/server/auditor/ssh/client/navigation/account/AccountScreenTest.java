/*
 * Drives the account screen end to end under Robolectric: each test seeds or signs up an account,
 * reaches the account screen through the drawer's settings section, and then steps through logout,
 * password or e-mail change, two-factor setup, or a plan purchase or restore. Robolectric only
 * records activity starts, so each step pops the recorded intent, builds that activity itself, and
 * later hands its result back with receiveResult. Tests that use the network first start a local
 * SyncApiServer and point the app at it through a system property, and they call stop in finally
 * so that property and SignInServer state don't carry into the next test. Background work is
 * waited for with await, which polls a condition while real threads run and the paused main looper
 * advances.
 */
package com.server.auditor.ssh.client.navigation.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.fragments.loginregistration.SignUpChooserScreenTest;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.RequireTwoFactorAuthActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.BulkSyncTest;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import apikeys.ApiKeyStorage;
import logout.LogoutHelper;
import settings.SettingsFragment;
import signin.SignInServer;
import syncserver.SyncApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreenTest {

    /**
     * Works without a server: the signed-in account, its API key and one host are written straight
     * into storage and the hosts database, so logout has local data to clear.
     */
    @Test
    public void accountFromSettingsShowsTheAccountAndLogoutClearsLocalData() throws Exception {
        TermiusStorage storage = TermiusStorage.getInstance();
        // Of these arguments only the last is checked below, as the plan title the account screen
        // shows.
        storage.saveSignedInAccount(7, -1, false, "Free");
        // The e-mail stored with the key is what the account screen later shows as its title.
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(),
                new ApiKey("user@example.com", "key", "salt", "hmac-salt"));
        HostsDBAdapter hosts = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
        hosts.add(new HostDBModel("web", "127.0.0.1"));

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SettingsFragment settings =
                (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        settings.findPreference(drawer.getString(R.string.settings_key_login)).performClick();
        // getNextStartedActivity pops the intent that the preference click recorded, and the
        // account activity is built from it because Robolectric does not start it by itself.
        Intent accountIntent = shadowOf(drawer).getNextStartedActivity();
        Activity account = Robolectric.buildActivity(FragmentNavigationContainerActivity.class,
                accountIntent).setup().get();
        // Runs posted work so the account views are filled in before they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("user@example.com", text(account, R.id.action_bar_title));
        assertEquals("U", text(account, R.id.first_letter));
        assertEquals("Free", text(account, R.id.plan_title));

        account.findViewById(R.id.logout_button).performClick();
        ShadowLooper.idleMainLooper();
        // The logout button asks for a confirmation screen, which is built from the intent the
        // button recorded.
        Intent logoutIntent = shadowOf(account).getNextStartedActivity();
        Activity logout = Robolectric.buildActivity(NavigationPopUpWhenLargeActivity.class,
                logoutIntent).setup().get();
        logout.findViewById(R.id.logout_confirm_button).performClick();
        // Logout completes on another thread, so the loop sleeps for real and drains the main
        // looper up to 200 times, about two seconds at most. It doesn't assert anything itself;
        // the checks below do.
        for (int i = 0; i < 200 && !logout.isFinishing(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // One more drain picks up work posted by the last step of logout.
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(logout).getResultCode());
        assertFalse(storage.isLoggedIn());
        // The host seeded above is gone, so logout cleared the local database and not only the
        // session.
        assertTrue(hosts.getItemList().isEmpty());

        // Hands the confirmation's OK back to the account screen, which responds by finishing.
        shadowOf(account).receiveResult(logoutIntent, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        assertTrue(account.isFinishing());
    }

    /**
     * Uses the real sign-up and sync helpers against the local server, so the host already has a
     * server id before the password changes.
     */
    @Test
    public void changedPasswordSendsTheItemsEncryptedAndOnACleanAppSignsInAndReadsThemBackWhileTheOldAndAWrongOneAreRefused() throws Exception {
        SyncApiServer server = startServer();
        try {
            String email = "user@example.com";
            SignUpChooserScreenTest.signUpWithEMail(email, "Old-Secret-42-Horse");
            TermiusStorage storage = TermiusStorage.getInstance();
            // Kept to show that the API key survives a refused attempt and is replaced by a
            // successful one.
            String signedUpKey = storage.getApiKey().getKey();
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            BulkSyncTest.turnOnBackUpAndSync(drawer);
            BulkSyncTest.addHost(drawer);
            BulkSyncTest.sync();

            Activity account = openAccount();
            account.findViewById(R.id.change_password_item).performClick();
            Activity change = Robolectric.buildActivity(NavigationPopUpWhenLargeActivity.class,
                    shadowOf(account).getNextStartedActivity()).setup().get();
            TextView error = change.findViewById(R.id.change_password_error);
            ((EditText) change.findViewById(R.id.current_password_edit_text)).setText("wrong");
            ((EditText) change.findViewById(R.id.new_password_edit_text)).setText("New-Secret-57-Staple");
            change.findViewById(R.id.change_password_button).performClick();
            // The refusal arrives asynchronously, and the error becoming visible shows that the
            // call has completed.
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("The current password is wrong", error.getText().toString());
            // A wrong current password must leave the stored key untouched.
            assertEquals(signedUpKey, storage.getApiKey().getKey());

            ((EditText) change.findViewById(R.id.current_password_edit_text)).setText("Old-Secret-42-Horse");
            change.findViewById(R.id.change_password_button).performClick();
            await(change::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
            HostsDBAdapter hosts = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
            String sent = null;
            // Keeps the body of the last change-password request; if none was sent, sent stays
            // null.
            for (SyncApiServer.Received request : server.getReceived()) {
                if (request.path.equals("/api/v1/account/change-password/")) sent = request.body;
            }
            // The body carries the synced host's server id, so the items travelled with the
            // change. It must not carry the plain address, so they were sent re-encrypted and not
            // in the clear.
            assertTrue(sent, sent.contains("\"id\":" + hosts.getItemListWhichNotDeleted().get(0).getIdOnServer()));
            assertFalse(sent, sent.contains("web.example"));
            assertNotEquals(signedUpKey, storage.getApiKey().getKey());

            // Leaves the app signed out with no local data, as on a fresh install, before the
            // sign-ins that follow.
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            // A refused sign-in leaves the screen open, so isFinishing tells the old password
            // apart from the new one.
            assertFalse(signIn(email, "Old-Secret-42-Horse").isFinishing());
            assertTrue(signIn(email, "New-Secret-57-Staple").isFinishing());
            // The sync after the new sign-in has to pull the host back and read its address in
            // plain form.
            BulkSyncTest.sync();
            assertEquals("web.example", hosts.getItemListWhichNotDeleted().get(0).getAddress());
        } finally {
            stop(server);
        }
    }

    /**
     * Checks that no request sent to the server contains the host's address in plain text, and
     * that a later sign-in on a cleared app gets it back.
     */
    @Test
    public void aSignedUpAccountSendsItsHostsEncryptedAndASignInOnACleanAppReadsThemBack() throws Exception {
        SyncApiServer server = startServer();
        try {
            SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Correct-Horse-42-Battery");
            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            BulkSyncTest.turnOnBackUpAndSync(drawer);
            BulkSyncTest.addHost(drawer);
            BulkSyncTest.sync();
            HostsDBAdapter hosts = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
            // A positive server id shows that the host was uploaded.
            assertTrue(hosts.getItemListWhichNotDeleted().get(0).getIdOnServer() > 0);
            // Every recorded request body is checked for the plain address, not only the sync
            // requests.
            for (SyncApiServer.Received request : server.getReceived()) {
                assertFalse(request.body, request.body.contains("web.example"));
            }

            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            // After logout no host is left locally, so the address read back later can only come
            // from the server.
            assertTrue(hosts.getItemList().isEmpty());
            assertTrue(signIn("user@example.com", "Correct-Horse-42-Battery").isFinishing());
            BulkSyncTest.sync();
            assertEquals("web.example", hosts.getItemListWhichNotDeleted().get(0).getAddress());
        } finally {
            stop(server);
        }
    }

    /**
     * The wrong password is tried first; the e-mail must change only with the right one, and the
     * new e-mail must then work for sign-in.
     */
    @Test
    public void changedEmailIsShownAndSignsInOnACleanAppThatReadsTheHostsBackAndAWrongPasswordIsRefused() throws Exception {
        SyncApiServer server = startServer();
        try {
            SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Secret-42-Horse-Battery");
            // Each helper is given a freshly started drawer.
            BulkSyncTest.turnOnBackUpAndSync(DrawerTestSupport.startDrawer());
            BulkSyncTest.addHost(DrawerTestSupport.startDrawer());
            BulkSyncTest.sync();

            Activity account = openAccount();
            account.findViewById(R.id.change_email_item).performClick();
            Intent changeIntent = shadowOf(account).getNextStartedActivity();
            Activity change = Robolectric.buildActivity(NavigationPopUpWhenLargeActivity.class, changeIntent).setup().get();
            TextView message = change.findViewById(R.id.description);
            ((EditText) change.findViewById(R.id.email_edit_text)).setText("new@example.com");
            ((EditText) change.findViewById(R.id.password_edit_text)).setText("wrong");
            change.findViewById(R.id.confirm_button).performClick();
            // This screen reports errors in its description text, so non-empty text means the
            // refusal has come back.
            await(() -> message.getText().length() > 0);
            assertEquals("The password is wrong", message.getText().toString());

            ((EditText) change.findViewById(R.id.password_edit_text)).setText("Secret-42-Horse-Battery");
            change.findViewById(R.id.confirm_button).performClick();
            await(change::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
            // The stored API key now carries the new e-mail as its username.
            assertEquals("new@example.com", TermiusStorage.getInstance().getApiKey().getUsername());
            // The account screen only updates its title after receiving the change screen's OK.
            shadowOf(account).receiveResult(changeIntent, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            assertEquals("new@example.com", text(account, R.id.action_bar_title));
            // A clean app signed in with the new e-mail reads the account's hosts back.
            LogoutHelper.logout(RuntimeEnvironment.getApplication(), false);
            assertTrue(signIn("new@example.com", "Secret-42-Horse-Battery").isFinishing());
            BulkSyncTest.sync();
            assertEquals("web.example", new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver())
                    .getItemListWhichNotDeleted().get(0).getAddress());
        } finally {
            stop(server);
        }
    }

    /**
     * Turns two-factor on from the account screen, then signs in again and checks that a wrong
     * code is refused and the texted one accepted.
     */
    @Test
    public void twoFactorSetUpMakesSignInAskForTheTextedCodeAndABadNumberIsRefused() throws Exception {
        SyncApiServer server = startServer();
        try {
            SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Secret-42-Horse-Battery");

            Activity account = openAccount();
            account.findViewById(R.id.change_2fa_state_item).performClick();
            ShadowLooper.idleMainLooper();
            Intent intent = shadowOf(account).getNextStartedActivity();
            Activity twoFactor = Robolectric.buildActivity(RequireTwoFactorAuthActivity.class, intent).setup().get();
            ShadowLooper.idleMainLooper();
            TextView error = twoFactor.findViewById(R.id.phone_number_error);
            ((EditText) twoFactor.findViewById(R.id.phone_number_edit_text)).setText("12345");
            twoFactor.findViewById(R.id.phone_number_send_button).performClick();
            await(() -> error.getVisibility() == View.VISIBLE);
            assertEquals("Enter a valid phone number", error.getText().toString());

            ((EditText) twoFactor.findViewById(R.id.phone_number_edit_text)).setText("+447700900123");
            twoFactor.findViewById(R.id.phone_number_send_button).performClick();
            await(twoFactor::isFinishing);
            assertEquals(Activity.RESULT_OK, shadowOf(twoFactor).getResultCode());
            shadowOf(account).receiveResult(intent, Activity.RESULT_OK, null);
            ShadowLooper.idleMainLooper();
            // Once two-factor is on, the account screen hides the item that turns it on.
            assertEquals(View.GONE, account.findViewById(R.id.change_2fa_state_item).getVisibility());

            // With two-factor on, signIn returns with the code field shown instead of finishing.
            LoginActivity login = signIn("user@example.com", "Secret-42-Horse-Battery");
            EditText code = login.findViewById(R.id.totp_2fa_code_input_field);
            TextInputLayout codeLayout = login.findViewById(R.id.totp_2fa_code_input_layout);
            // SignInServer records the code it texted to each number, so the test can read it
            // back.
            String texted = SignInServer.INSTANCE.lastCodeTextedTo("+447700900123");
            // Always types a code that differs from the texted one: "000000", or "111111" if
            // "000000" was the code texted.
            code.setText(texted.equals("000000") ? "111111" : "000000");
            // Runs the text-change handlers so the typed code is seen before the click.
            ShadowLooper.idleMainLooper();
            login.findViewById(R.id.continue_button).performClick();
            // The refusal shows as the code layout's error, which await waits for.
            await(() -> codeLayout.getError() != null);
            assertEquals("Invalid two-factor code", String.valueOf(codeLayout.getError()));

            code.setText(texted);
            ShadowLooper.idleMainLooper();
            login.findViewById(R.id.continue_button).performClick();
            await(login::isFinishing);
            assertEquals(LoginActivity.RESULT_SIGNED_IN, shadowOf(login).getResultCode());
        } finally {
            stop(server);
        }
    }

    /** Signs in from the sign-in screen; the screen is left as the attempt ends (signed in, refused or asking for a code). */
    public static LoginActivity signIn(String email, String password) throws InterruptedException {
        // The intent carries the action the sign-in screen is started with here.
        Intent signIn = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).setAction("loginFlowAction");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, signIn).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText(email);
        ((EditText) login.findViewById(R.id.login_password)).setText(password);
        login.findViewById(R.id.login_sign_in_button).performClick();
        // Stops on any of three outcomes: the screen finishes when signed in, the error shows when
        // refused, or the code field appears when a second factor is asked. await fails the test
        // if none of them happens within its limit.
        await(() -> login.isFinishing() || login.findViewById(R.id.login_error).getVisibility() == View.VISIBLE
                || login.findViewById(R.id.totp_2fa_code_input_field) != null);
        return login;
    }

    /**
     * The purchase is registered on the server by a direct HTTP call, so only a sync can bring the
     * Pro plan to this device.
     */
    @Test
    public void aPlanBoughtOnTheAccountsOtherDeviceShowsOnceThisOneIsOnline() throws Exception {
        SyncApiServer server = startServer();
        try {
            SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Secret-42-Horse-Battery");
            // The account's other device buys Pro in the store, and the server confirms it there.
            GoogleBillingClientLifecycle.setPurchaseForTest(new AcknowledgeSubscriptionInfo("pro_annual", "token-2"));
            // Posts the purchase to the local server with this account's device token in the
            // Authorization header, as another device would, without going through this app.
            java.net.HttpURLConnection other = (java.net.HttpURLConnection)
                    new java.net.URL(server.getBaseUrl() + "api/v1/subscription/google-play/").openConnection();
            other.setRequestMethod("POST");
            other.setDoOutput(true);
            other.setRequestProperty("Authorization", "DeviceToken " + TermiusStorage.getInstance().getApiKey().getKey());
            other.getOutputStream().write("{\"product_id\":\"pro_annual\",\"purchase_token\":\"token-2\"}".getBytes());
            assertEquals(200, other.getResponseCode());

            Activity account = openAccount();
            // The screen still reads Free because nothing has told this device yet.
            assertEquals("Free", text(account, R.id.plan_title));
            // The device reports its network: the started app syncs the profile and keeps the plan.
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
            await(() -> "Pro".equals(text(account, R.id.plan_title)));
        } finally {
            GoogleBillingClientLifecycle.setPurchaseForTest(null);
            stop(server);
        }
    }

    /**
     * The first restore runs with nothing in the store, and the second runs with a purchase set.
     */
    @Test
    public void restoreSaysWhenTheStoreHoldsNoPurchaseAndRestoresOneItHolds() throws Exception {
        SyncApiServer server = startServer();
        try {
            SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Secret-42-Horse-Battery");
            Activity account = openAccount();

            // With no purchase in the store, the restore flow ends on the screen whose title is
            // the end-of-trial oops title.
            Activity none = restore(account);
            // The title view exists only once the result screen has been shown, so the test waits
            // for it.
            await(() -> none.findViewById(R.id.title) != null);
            assertEquals(none.getString(R.string.end_of_trial_oops_title), text(none, R.id.title));
            // A failed restore must not switch the plan on.
            assertFalse(TermiusStorage.getInstance().isProModeActive());

            GoogleBillingClientLifecycle.setPurchaseForTest(new AcknowledgeSubscriptionInfo("pro_annual", "token-1"));
            Activity restored = restore(account);
            closeThanksAndSeePro(restored, account);
        } finally {
            GoogleBillingClientLifecycle.setPurchaseForTest(null);
            stop(server);
        }
    }

    @Test
    public void upgradeBuysTheStoresPurchaseAndTheServerConfirmsIt() throws Exception {
        SyncApiServer server = startServer();
        try {
            SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Secret-42-Horse-Battery");
            GoogleBillingClientLifecycle.setPurchaseForTest(new AcknowledgeSubscriptionInfo("pro_annual", "token-3"));
            Activity account = openAccount();
            // The upgrade button opens the end-of-trial screen, and its upgrade button starts the
            // purchase, whose result screen is built from the intent it recorded.
            account.findViewById(R.id.upgrade_button_layout).performClick();
            ShadowLooper.idleMainLooper();
            Activity upgrade = Robolectric.buildActivity(EndOfTrialActivity.class,
                    shadowOf(account).getNextStartedActivity()).setup().get();
            upgrade.findViewById(R.id.end_of_trial_upgrade_button).performClick();
            Activity bought = Robolectric.buildActivity(FragmentNavigationContainerActivity.class,
                    shadowOf(upgrade).getNextStartedActivity()).setup().get();
            closeThanksAndSeePro(bought, account);
        } finally {
            GoogleBillingClientLifecycle.setPurchaseForTest(null);
            stop(server);
        }
    }

    /** The thanks screen, once the server confirmed the purchase and the plan is stored, closes on the account showing Pro. */
    private static void closeThanksAndSeePro(Activity thanks, Activity account) throws InterruptedException {
        // Both must hold before the click: the button exists and storage records Pro. Otherwise
        // the account screen could still read Free.
        await(() -> thanks.findViewById(R.id.action_button) != null && TermiusStorage.getInstance().isProModeActive());
        thanks.findViewById(R.id.action_button).performClick();
        await(thanks::isFinishing);
        // No result is handed back to the account activity here; its title is read as it stands
        // once the thanks screen closes.
        assertEquals("Pro", text(account, R.id.plan_title));
    }

    /**
     * Taps restore on the account screen, checks that the recorded intent's action names the
     * restoring flow, and builds the activity from that intent.
     */
    private static Activity restore(Activity account) {
        account.findViewById(R.id.restore_subscription_button).performClick();
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals("restoringPurchaseFlow", intent.getAction());
        return Robolectric.buildActivity(FragmentNavigationContainerActivity.class, intent).setup().get();
    }

    /**
     * Fixes the device id before the server starts, then exposes the server's base URL through the
     * sync.api.base_url property for the app's API calls. Every test that calls this pairs it with
     * stop in finally.
     */
    private static SyncApiServer startServer() throws java.io.IOException {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        SyncApiServer server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        return server;
    }

    /**
     * Clears the SignInServer singleton and the base-URL property before stopping the server, so
     * the next test starts without either.
     */
    private static void stop(SyncApiServer server) {
        SignInServer.INSTANCE.clear();
        System.clearProperty("sync.api.base_url");
        server.stop();
    }

    /**
     * Same path as the first test: the drawer's settings section, the login preference, then the
     * account activity built from the intent that the click recorded.
     */
    private static Activity openAccount() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SettingsFragment settings =
                (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        settings.findPreference(drawer.getString(R.string.settings_key_login)).performClick();
        Activity account = Robolectric.buildActivity(FragmentNavigationContainerActivity.class,
                shadowOf(drawer).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        return account;
    }

    /**
     * Polls up to 400 times. Each round sleeps 20 ms of real time so background threads can
     * progress, then runs the main-looper tasks due within the next 20 ms, about eight seconds in
     * all. The final assertTrue fails the test if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Casts the view with this id to TextView and returns its text as a String; a missing view
     * throws NullPointerException.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
