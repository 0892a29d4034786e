/*
 * Walks the first-start carousel to the sign-up chooser and exercises each of its ways out: the
 * Google and Apple buttons, the sign-in chooser, skip, Apple sign-up with its password rules, an
 * e-mail that already has an account, the unlock-vault screen after Apple or enterprise single
 * sign-on, and e-mail sign-up with its validation. openChooser is the shared start for every test.
 * Flows that reach the network start a SyncApiServer, point sync.api.base_url at it, and clear the
 * property and stop the server in finally. idle, awaitTrue and the inline polling loops drive
 * asynchronous work forward. shows decides what is on screen by searching the view tree for exact
 * text.
 */
package com.server.auditor.ssh.client.fragments.loginregistration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.auth.AppleSsoWebViewActivity;
import com.server.auditor.ssh.client.navigation.auth.EnterpriseSsoWebViewActivity;
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter;

import org.junit.Test;
import signin.SignInServer;
import syncserver.SyncApiServer;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** The sign-up chooser at the end of the first-start carousel. */
@RunWith(RobolectricTestRunner.class)
public class SignUpChooserScreenTest {

    private static LoginActivity openChooser() {
        // The drawer launches the welcome flow for a result. That recorded intent is what the
        // login screen is built from below.
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        ShadowActivity.IntentForResult welcome = shadowOf(drawer).getNextStartedActivityForResult();
        // The drawer may start other activities for a result first, so those are skipped. If none
        // carries the welcome-flow action, welcome turns null and this line throws, failing the
        // test.
        while (!LoginActivity.ACTION_WELCOME_FLOW.equals(welcome.intent.getAction())) {
            welcome = shadowOf(drawer).getNextStartedActivityForResult();
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, welcome.intent).setup().get();
        idle();
        // Four next clicks pass the carousel's slides and land on the chooser. The count must
        // match the number of slides before it.
        for (int slide = 0; slide < 4; slide++) {
            login.findViewById(R.id.next_button).performClick();
            idle();
        }
        return login;
    }

    @Test
    public void googleAndAppleEntryPointsOpenTheirSignInAndAFailedAppleSignInIsShown() {
        LoginActivity login = openChooser();

        login.findViewById(R.id.continue_with_google_button).performClick();
        idle();
        Intent google = shadowOf(login).getNextStartedActivity();
        // Only the end of the class name is matched, not a full class name from this app.
        assertTrue(google.getComponent().getClassName().endsWith("SignInHubActivity"));

        login.findViewById(R.id.continue_with_apple_button).performClick();
        idle();
        Intent apple = shadowOf(login).getNextStartedActivity();
        assertEquals(AppleSsoWebViewActivity.class.getName(), apple.getComponent().getClassName());
        AppleSsoWebViewActivity page = Robolectric.buildActivity(AppleSsoWebViewActivity.class, apple).setup().get();
        // The Apple page is built and its result code fed back with no data, as if it closed
        // without a sign-in. The login screen must then show the cannot-get-user-info message.
        shadowOf(login).receiveResult(apple, shadowOf(page).getResultCode(), null);
        idle();
        assertTrue(shows(login.getWindow().getDecorView(),
                login.getString(R.string.apple_sso_cannot_get_user_info_error_message)));
    }

    @Test
    public void signInOpensTheSignInChooserWhoseEMailSignInOfANewEMailLeadsToThePasswordStepAndAFailedAppleSignInIsShown()
            throws Exception {
        // The server is started before the chooser opens because the e-mail step below checks the
        // address against it.
        SyncApiServer api = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", api.getBaseUrl());
        LoginActivity login = openChooser();
        login.findViewById(R.id.sign_in_button).performClick();
        idle();

        login.findViewById(R.id.continue_with_apple_button).performClick();
        idle();
        Intent apple = shadowOf(login).getNextStartedActivity();
        assertEquals(AppleSsoWebViewActivity.class.getName(), apple.getComponent().getClassName());
        // A canceled Apple result gives its own message, unlike the no-data result in the test
        // above.
        shadowOf(login).receiveResult(apple, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(shows(login.getWindow().getDecorView(), login.getString(R.string.apple_sso_was_canceled_error_message)));

        login.findViewById(R.id.continue_with_email_button).performClick();
        idle();
        ((EditText) login.findViewById(R.id.sign_in_email_edit_text)).setText("no.account@example.com");
        idle();
        login.findViewById(R.id.sign_in_email_continue_button).performClick();
        try {
            // An address without an account must lead to the password step. The server is stopped
            // whether or not that happens.
            awaitTrue(() -> login.findViewById(R.id.password_edit_text) != null);
        } finally {
            System.clearProperty("sync.api.base_url");
            api.stop();
        }
    }

    @Test
    public void skipEndsTheOnboardingForGood() {
        LoginActivity login = openChooser();

        login.findViewById(R.id.skip_onboarding_button).performClick();
        idle();

        assertTrue(login.isFinishing());
        // The default false means this passes only if skipping actually stored the completed flag
        // as true.
        assertTrue(TermiusStorage.getInstance().getPreferences()
                .getBoolean(WelcomeScreenPresenter.WELCOME_SCREEN_COMPLETED, false));
    }

    @Test
    public void appleSignUpSetsAPasswordThatPassesTheRulesAndCreatesTheAccount() throws Exception {
        // Robolectric's device has no Android id of its own; a phone always has one.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        LoginActivity login = openChooser();
        String email = "new.user@example.com";
        login.findViewById(R.id.continue_with_apple_button).performClick();
        idle();
        Intent apple = shadowOf(login).getNextStartedActivity();
        // RESULT_FIRST_USER with a token and an e-mail extra is the successful Apple result, after
        // which the screen asks the new user for a password.
        shadowOf(login).receiveResult(apple, Activity.RESULT_FIRST_USER, new Intent()
                .putExtra("apple_sso_firebase_token_key", "apple-token-1")
                .putExtra("apple_sso_email_key", email));
        idle();

        EditText password = login.findViewById(R.id.password_edit_text);
        Button continueButton = login.findViewById(R.id.continue_button);
        // Too short, then one with the user's own e-mail name in it: both are refused.
        password.setText("abc");
        idle();
        assertFalse(continueButton.isEnabled());
        password.setText("new.user-Pass-2024!");
        idle();
        assertFalse(continueButton.isEnabled());
        assertTrue(shows(login.getWindow().getDecorView(), "Avoid your e-mail or name in the password"));
        // Clicking while the button is disabled must not create the account.
        continueButton.performClick();
        idle();
        assertFalse(SignInServer.INSTANCE.hasAccount(email));

        password.setText("Correct-Horse-42-Battery");
        idle();
        // A long password with mixed classes and no part of the e-mail passes the rules and
        // enables the button.
        assertTrue(continueButton.isEnabled());
        continueButton.performClick();
        // Up to 600 rounds of 25 ms, about fifteen seconds, for the account to be created and the
        // screen to finish.
        for (int i = 0; i < 600 && !login.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }

        assertTrue(login.isFinishing());
        assertTrue(SignInServer.INSTANCE.hasAccount(email));
        assertTrue(TermiusStorage.getInstance().isLoggedIn());
        assertEquals(email, TermiusStorage.getInstance().getApiKey().getUsername());

        // The new account signs in again from the sign-in screen with the password it was created with.
        LoginActivity signIn = Robolectric.buildActivity(LoginActivity.class, new Intent(
                ApplicationProvider.getApplicationContext(), LoginActivity.class).setAction("loginFlowAction")).setup().get();
        ((EditText) signIn.findViewById(R.id.login_email)).setText(email);
        ((EditText) signIn.findViewById(R.id.login_password)).setText("Correct-Horse-42-Battery");
        // Signing in on a separate LoginActivity proves the password was stored as typed during
        // sign-up.
        signIn.findViewById(R.id.login_sign_in_button).performClick();
        for (int i = 0; i < 600 && !signIn.isFinishing(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(signIn.isFinishing());
    }

    @Test
    public void aSignUpWithAnEMailThatHasAnAccountOffersToSignInInstead() throws Exception {
        // Set as in the Apple sign-up test, since this flow also creates an account.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        String email = "taken@example.com";
        // An account already exists for this e-mail, so the sign-up below must not create a second
        // one.
        SignInServer.INSTANCE.addAccount(email, "secret".getBytes(), "key", "salt", "hmac");
        LoginActivity login = openChooser();
        login.findViewById(R.id.continue_with_apple_button).performClick();
        idle();
        Intent apple = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(apple, Activity.RESULT_FIRST_USER, new Intent()
                .putExtra("apple_sso_firebase_token_key", "apple-token-2")
                .putExtra("apple_sso_email_key", email));
        idle();
        ((EditText) login.findViewById(R.id.password_edit_text)).setText("Correct-Horse-42-Battery");
        idle();
        login.findViewById(R.id.continue_button).performClick();
        AlertDialog dialog = null;
        // Polls for a showing AlertDialog that contains the existing-account text and ignores any
        // other dialog. If none appears, dialog stays null and the click below throws.
        for (int i = 0; i < 600 && dialog == null; i++) {
            Thread.sleep(25);
            idle();
            if (ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), login.getString(R.string.existing_account))) {
                dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            }
        }

        // Accepting the offer returns to the screen with the sign-up chooser button and logs
        // nobody in.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(login.findViewById(R.id.sign_up_chooser_button).isShown());
        assertFalse(TermiusStorage.getInstance().isLoggedIn());
    }

    /** The sign-in chooser's Apple sign-in of an identity with an account: its unlock-vault screen. */
    private static LoginActivity openUnlockVault(String email, String token) throws Exception {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // The account's password is Vault-Pass-77. Linking the token to the e-mail makes the Apple
        // result below identify this existing account.
        SignInServer.INSTANCE.addAccount(email, "Vault-Pass-77".getBytes(), "vault-key", "salt", "hmac");
        SignInServer.INSTANCE.linkFirebaseToken(token, email);
        LoginActivity login = openChooser();
        login.findViewById(R.id.sign_in_button).performClick();
        idle();
        login.findViewById(R.id.continue_with_apple_button).performClick();
        idle();
        Intent apple = shadowOf(login).getNextStartedActivity();
        shadowOf(login).receiveResult(apple, Activity.RESULT_FIRST_USER, new Intent()
                .putExtra("apple_sso_firebase_token_key", token)
                .putExtra("apple_sso_email_key", email));
        // Waits for the unlock button of the vault screen. It returns even on a timeout and leaves
        // that failure to the caller's checks.
        for (int i = 0; i < 600 && login.findViewById(R.id.login_button) == null; i++) {
            Thread.sleep(25);
            idle();
        }
        return login;
    }

    @Test
    public void anAppleSignInOfAnAccountUnlocksItsVaultWithTheAccountsPassword() throws Exception {
        SyncApiServer server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            String email = "vault.owner@example.com";
            LoginActivity login = openUnlockVault(email, "apple-token-3");
            // The unlock screen names the account it unlocks.
            assertTrue(shows(login.getWindow().getDecorView(), email));

            ((EditText) login.findViewById(R.id.password_edit_text)).setText("Vault-Pass-77");
            idle();
            login.findViewById(R.id.login_button).performClick();
            for (int i = 0; i < 600 && !login.isFinishing(); i++) {
                Thread.sleep(25);
                idle();
            }

            assertTrue(login.isFinishing());
            // This flow finishes with RESULT_FIRST_USER rather than
            // LoginActivity.RESULT_SIGNED_IN.
            assertEquals(Activity.RESULT_FIRST_USER, shadowOf(login).getResultCode());
            assertTrue(TermiusStorage.getInstance().isLoggedIn());
            assertEquals(email, TermiusStorage.getInstance().getApiKey().getUsername());
        } finally {
            System.clearProperty("sync.api.base_url");
            server.stop();
        }
    }

    @Test
    public void theUnlockVaultScreenRefusesAnEmptyAndAWrongPassword() throws Exception {
        SyncApiServer server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            LoginActivity login = openUnlockVault("vault.guest@example.com", "apple-token-4");
            EditText password = login.findViewById(R.id.password_edit_text);
            Button unlock = login.findViewById(R.id.login_button);
            // A password of only spaces counts as empty, so unlock stays disabled.
            password.setText("   ");
            idle();
            assertFalse(unlock.isEnabled());

            password.setText("Wrong-Pass-1");
            idle();
            unlock.performClick();
            String refused = login.getString(R.string.login_registration_unexpected_error);
            // Polls until the generic unexpected-error text is shown, which is what a wrong
            // password produces here.
            for (int i = 0; i < 600 && !shows(login.getWindow().getDecorView(), refused); i++) {
                Thread.sleep(25);
                idle();
            }

            assertTrue(shows(login.getWindow().getDecorView(), refused));
            assertFalse(login.isFinishing());
            assertFalse(TermiusStorage.getInstance().isLoggedIn());
        } finally {
            System.clearProperty("sync.api.base_url");
            server.stop();
        }
    }

    @Test
    public void eMailSignUpChecksTheEMailThenSetsThePasswordAndCreatesTheAccount() throws Exception {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        SyncApiServer api = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", api.getBaseUrl());
        try {
            String email = "mail.user@example.com";
            // The e-mail is typed with spaces around it, yet the account must exist under the
            // trimmed address.
            signUpWithEMail(" " + email + " ", "Correct-Horse-42-Battery");

            assertTrue(SignInServer.INSTANCE.hasAccount(email));
            assertTrue(TermiusStorage.getInstance().isLoggedIn());
            assertEquals(email, TermiusStorage.getInstance().getApiKey().getUsername());
        } finally {
            System.clearProperty("sync.api.base_url");
            api.stop();
        }
    }

    @Test
    public void eMailSignUpRefusesAnEmptyOrMalformedEMailBeforeAskingTheService() throws Exception {
        SyncApiServer api = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", api.getBaseUrl());
        try {
            LoginActivity login = openChooser();
            login.findViewById(R.id.continue_with_email_button).performClick();
            idle();
            TextInputLayout layout = login.findViewById(R.id.sign_up_email_input_layout);
            EditText field = login.findViewById(R.id.sign_up_email_edit_text);
            // Each case pairs an input with the exact error the layout must show: a blank field,
            // then an address without a dot in its domain.
            String[][] cases = {{"  ", login.getString(R.string.email_validation_empty)},
                    {"user@example", login.getString(R.string.email_validation_invalid)}};
            for (String[] refused : cases) {
                field.setText(refused[0]);
                idle();
                login.findViewById(R.id.sign_up_email_continue_button).performClick();
                // String.valueOf turns a missing error into the text null, so the comparison never
                // dereferences null.
                awaitTrue(() -> refused[1].equals(String.valueOf(layout.getError())));
            }
            assertTrue(field.isShown());
            // No request whose path contains check-email reached the server, so both inputs were
            // refused on the device.
            assertTrue(api.getReceived().stream().noneMatch(request -> request.path.contains("check-email")));
        } finally {
            System.clearProperty("sync.api.base_url");
            api.stop();
        }
    }

    @Test
    public void anEnterpriseSsoSignInUnlocksTheVaultAndAnEMailOfADomainWithoutSsoIsRefused() throws Exception {
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        SyncApiServer server = new SyncApiServer().start();
        // Only corp.example.com is registered for single sign-on, so any other domain must be
        // refused.
        server.registerSsoDomain("corp.example.com");
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            String email = "dev@corp.example.com";
            SignInServer.INSTANCE.addAccount(email, "Vault-Pass-77".getBytes(), "corp-key", "salt", "hmac");
            LoginActivity login = openChooser();
            login.findViewById(R.id.sign_in_button).performClick();
            idle();
            login.findViewById(R.id.continue_with_email_button).performClick();
            idle();
            ((EditText) login.findViewById(R.id.sign_in_email_edit_text)).setText(email);
            idle();
            login.findViewById(R.id.sign_in_email_continue_button).performClick();
            // Signing in with an address of a registered domain leads to the enterprise screen
            // with that address prefilled.
            awaitTrue(() -> login.findViewById(R.id.enterprise_sso_email_edit_text) != null);

            EditText field = login.findViewById(R.id.enterprise_sso_email_edit_text);
            assertEquals(email, field.getText().toString());
            // An address of an unregistered domain shows the refusal as the field's error.
            field.setText("dev@plain.example.com");
            idle();
            login.findViewById(R.id.enterprise_sso_continue_button).performClick();
            TextInputLayout layout = login.findViewById(R.id.enterprise_sso_email_input_layout);
            awaitTrue(() -> "Single sign-on is not set up for this e-mail's domain.".equals(String.valueOf(layout.getError())));

            field.setText(email);
            idle();
            login.findViewById(R.id.enterprise_sso_continue_button).performClick();
            Intent page = shadowOf(login).getNextStartedActivity();
            // Intents started with an action are skipped until one without an action appears,
            // which must be the single sign-on page.
            for (int i = 0; i < 600 && (page == null || page.getAction() != null); i++) {
                Thread.sleep(25);
                idle();
                page = shadowOf(login).getNextStartedActivity();
            }
            assertEquals(EnterpriseSsoWebViewActivity.class.getName(), page.getComponent().getClassName());
            EnterpriseSsoWebViewActivity pageActivity =
                    Robolectric.buildActivity(EnterpriseSsoWebViewActivity.class, page).setup().get();
            // The page's own result code and intent are fed back so the login screen can go on to
            // unlock the vault.
            shadowOf(login).receiveResult(page, shadowOf(pageActivity).getResultCode(),
                    shadowOf(pageActivity).getResultIntent());
            awaitTrue(() -> login.findViewById(R.id.login_button) != null);
            assertTrue(shows(login.getWindow().getDecorView(), email));

            ((EditText) login.findViewById(R.id.password_edit_text)).setText("Vault-Pass-77");
            idle();
            login.findViewById(R.id.login_button).performClick();
            awaitTrue(login::isFinishing);
            assertTrue(TermiusStorage.getInstance().isLoggedIn());
            assertEquals(email, TermiusStorage.getInstance().getApiKey().getUsername());
        } finally {
            System.clearProperty("sync.api.base_url");
            server.stop();
        }
    }

    /** A new user's e-mail sign-up from the app's start: the chooser, the e-mail as typed, a password. */
    public static void signUpWithEMail(String typedEmail, String password) throws InterruptedException {
        // Shared by the e-mail sign-up test. It waits for the password step to appear and then for
        // the screen to finish, asserting each through awaitTrue.
        LoginActivity login = openChooser();
        login.findViewById(R.id.continue_with_email_button).performClick();
        idle();
        ((EditText) login.findViewById(R.id.sign_up_email_edit_text)).setText(typedEmail);
        idle();
        login.findViewById(R.id.sign_up_email_continue_button).performClick();
        awaitTrue(() -> login.findViewById(R.id.password_edit_text) != null);

        ((EditText) login.findViewById(R.id.password_edit_text)).setText(password);
        idle();
        login.findViewById(R.id.continue_button).performClick();
        awaitTrue(login::isFinishing);
    }

    private static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // Up to 600 rounds of 25 ms, about fifteen seconds, then asserts the condition, so a
        // timeout fails right here.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static boolean shows(View view, String text) {
        // Depth-first search for exact, whole-text equality. EditText extends TextView, so typed
        // field contents count as shown.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        // Runs the main looper for one second of its clock, so tasks posted with short delays also
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
