/*
 * Exercises the app lock end to end: a PIN set from settings, an unlock pattern set from the
 * drawer's settings, and the account's master password used instead of the PIN. Each test first
 * stores a lock through real screens or storage. It then imitates leaving and returning to the app
 * by calling onStopAllActivities and then navigateIfNeed on a PinScreenNavigator, which is
 * expected to start the unlock screen and lock the application. The started intent is used to
 * build a new PinScreenActivity. A wrong secret must leave that screen open with the app locked,
 * and the right secret must finish it and clear the lock. Helpers type a PIN, draw on the pattern
 * grid, poll the main looper and read label text.
 */
package com.server.auditor.ssh.client.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;
import androidx.test.core.app.ApplicationProvider;

import com.google.android.material.textfield.TextInputLayout;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import pin.PinCodeSettings;
import pincode.ui.PinScreenNavigator;
import settings.SettingsFragment;
import signin.SignInServer;

@RunWith(RobolectricTestRunner.class)
public class PinScreenActivityTest {

    @After
    public void tearDown() {
        // The sign-in stub keeps its accounts in a shared singleton, so it is cleared after every
        // test; otherwise the account added by the master-password test would remain for the other
        // tests.
        SignInServer.INSTANCE.clear();
    }

    @Test
    public void pinSetInSettingsIsAskedAfterTheBackgroundAndAWrongPinIsRefused() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is applied to the activity object before setup creates it, so creation uses
        // the app theme.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity main = controller.setup().get();
        SettingsFragment settings = new SettingsFragment();
        // commitNow attaches the fragment synchronously, so its preferences can be looked up on
        // the next line.
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        Preference pinCode = settings.findPreference(main.getString(R.string.settings_key_pin_code));
        pinCode.performClick();
        // Robolectric only records the launch started by the preference click; the recorded intent
        // is then used to build the actual PIN screen.
        Intent setPin = shadowOf(main).getNextStartedActivity();
        PinScreenActivity setScreen = Robolectric.buildActivity(PinScreenActivity.class, setPin).setup().get();
        // The first entry moves the screen to its repeat step; entering the same digits again
        // confirms the PIN, finishes the screen and enables the PIN in key-value storage.
        enterPin(setScreen, "1234");
        assertEquals("Repeat PIN code", text(setScreen, R.id.title));
        enterPin(setScreen, "1234");
        assertTrue(setScreen.isFinishing());
        assertTrue(new PinCodeSettings().isPinCodeEnabled(TermiusStorage.getInstance().getKeyValueStorage()));

        PinScreenNavigator navigator = new PinScreenNavigator();
        // The stop call comes first, as it would when the app leaves the foreground;
        // navigateIfNeed then starts the unlock screen, which the next lines read from the shadow.
        navigator.onStopAllActivities(main);
        navigator.navigateIfNeed(main);
        Intent unlock = shadowOf(main).getNextStartedActivity();
        assertEquals(PinScreenActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue(TermiusApplication.isLocked());

        PinScreenActivity unlockScreen = Robolectric.buildActivity(PinScreenActivity.class, unlock).setup().get();
        // A wrong PIN leaves the screen open, shows the error text and keeps the app locked.
        enterPin(unlockScreen, "0000");
        assertFalse(unlockScreen.isFinishing());
        assertEquals("Incorrect PIN code", text(unlockScreen, R.id.error_text));
        assertEquals(View.VISIBLE, unlockScreen.findViewById(R.id.error_text).getVisibility());
        assertTrue(TermiusApplication.isLocked());

        enterPin(unlockScreen, "1234");
        assertTrue(unlockScreen.isFinishing());
        assertFalse(TermiusApplication.isLocked());
    }

    @Test
    public void theMasterPasswordUnlocksInsteadOfThePinAndAWrongOneIsRefused() throws Exception {
        // Gives the device a fixed Android ID before the login below runs.
        Settings.Secure.putString(ApplicationProvider.getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device-1");
        // Registers an account on the in-process sign-in stub with the password "secret" plus key
        // and salt values, so the login screen can sign in against it.
        SignInServer.INSTANCE.addAccount("user@example.com", "secret".getBytes(StandardCharsets.UTF_8),
                "api-key-1", "key-salt", "hmac-salt");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(ApplicationProvider.getApplicationContext(), LoginActivity.class)
                        .setAction("loginFlowAction")).setup().get();
        ((EditText) login.findViewById(R.id.login_email)).setText("user@example.com");
        ((EditText) login.findViewById(R.id.login_password)).setText("secret");
        login.findViewById(R.id.login_sign_in_button).performClick();
        // Login completes asynchronously; waiting for the activity to finish ensures the account
        // is signed in before a PIN is added.
        idleUntil(login::isFinishing);
        // The PIN is written straight into storage instead of going through the settings screen;
        // this test only needs some lock to be enabled.
        new PinCodeSettings().setPinCode(TermiusStorage.getInstance().getKeyValueStorage(), "1234");

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity main = controller.setup().get();
        PinScreenNavigator navigator = new PinScreenNavigator();
        navigator.onStopAllActivities(main);
        navigator.navigateIfNeed(main);
        PinScreenActivity screen = Robolectric.buildActivity(PinScreenActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Switches the unlock screen to the master-password form; idling runs that switch so the
        // password views exist before they are looked up.
        screen.findViewById(R.id.unlock_with_master_password_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        EditText password = screen.findViewById(R.id.password_edit_text);
        TextInputLayout passwordField = screen.findViewById(R.id.password_field);
        password.setText("wrong");
        screen.findViewById(R.id.unlock_button).performClick();
        // The password check runs asynchronously, so the test waits for the field's error to
        // appear before reading it.
        idleUntil(() -> passwordField.getError() != null);
        assertEquals("Incorrect password", passwordField.getError().toString());
        assertFalse(screen.isFinishing());
        assertTrue(TermiusApplication.isLocked());

        password.setText("secret");
        screen.findViewById(R.id.unlock_button).performClick();
        // The correct master password finishes the screen and clears the lock, even though a PIN
        // is also set.
        idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertFalse(TermiusApplication.isLocked());
    }

    @Test
    public void patternSetFromTheDrawersSettingsLocksTheAppAndAWrongPatternIsRefused() {
        // Starts the drawer activity and opens its settings section, so the pattern preference is
        // clicked in the same fragment a user reaches from the drawer.
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        SettingsFragment settings = (SettingsFragment) DrawerTestSupport.openSection(drawer, R.id.settings_nav_item);
        settings.findPreference(drawer.getString(R.string.settings_key_pattern_lock)).performClick();
        Intent setPattern = shadowOf(drawer).getNextStartedActivity();
        PinScreenActivity setScreen = Robolectric.buildActivity(PinScreenActivity.class, setPattern).setup().get();
        assertEquals("Draw an unlock pattern", text(setScreen, R.id.title));
        View confirm = setScreen.findViewById(R.id.continue_button);

        // Three dots are below the four-dot minimum, so an error is shown and continue stays
        // disabled.
        draw(setScreen, 0, 1, 2);
        assertEquals("Connect at least 4 dots", text(setScreen, R.id.error_message));
        assertFalse(confirm.isEnabled());
        // Five dots (the top row, then down the right column) are accepted and recorded.
        draw(setScreen, 0, 1, 2, 5, 8);
        assertEquals("Pattern recorded", text(setScreen, R.id.title));
        confirm.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Draw pattern again to confirm", text(setScreen, R.id.title));
        // A different path (the left column, then the bottom row) fails confirmation; redrawing
        // the recorded pattern passes.
        draw(setScreen, 0, 3, 6, 7, 8);
        assertEquals("Patterns do not match", text(setScreen, R.id.error_message));
        draw(setScreen, 0, 1, 2, 5, 8);
        assertEquals("Your new unlock pattern", text(setScreen, R.id.title));
        confirm.performClick();
        assertTrue(setScreen.isFinishing());
        PinCodeSettings lock = new PinCodeSettings();
        assertTrue(lock.isLockPatternEnabled(TermiusStorage.getInstance().getKeyValueStorage()));

        PinScreenNavigator navigator = new PinScreenNavigator();
        navigator.onStopAllActivities(drawer);
        navigator.navigateIfNeed(drawer);
        PinScreenActivity unlockScreen = Robolectric.buildActivity(PinScreenActivity.class,
                shadowOf(drawer).getNextStartedActivity()).setup().get();
        assertTrue(TermiusApplication.isLocked());
        assertEquals("Unlock your vault", text(unlockScreen, R.id.title));
        // The unlock screen refuses the mismatching path and keeps the lock; the recorded path
        // finishes the screen.
        draw(unlockScreen, 0, 3, 6, 7, 8);
        assertEquals("Incorrect pattern", text(unlockScreen, R.id.error_message));
        assertFalse(unlockScreen.isFinishing());
        assertTrue(TermiusApplication.isLocked());
        draw(unlockScreen, 0, 1, 2, 5, 8);
        assertTrue(unlockScreen.isFinishing());
        assertFalse(TermiusApplication.isLocked());
    }

    /** Drags a finger through the pattern grid's dots, numbered 0-8 row by row. */
    private static void draw(PinScreenActivity activity, int... dots) {
        // Runs pending work first so the grid has its laid-out size before dot coordinates are
        // derived from it.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = activity.findViewById(R.id.lock_pattern_view);
        long start = SystemClock.uptimeMillis();
        for (int i = 0; i < dots.length; i++) {
            // A dot's centre is its column (index mod 3) or row (index divided by 3) plus half a
            // cell, times a third of the grid's size; for dot 5 on a 300x300 grid, x = (2 + 0.5) *
            // 100 = 250 and y = (1 + 0.5) * 100 = 150.
            float x = (dots[i] % 3 + 0.5f) * grid.getWidth() / 3f;
            float y = (dots[i] / 3 + 0.5f) * grid.getHeight() / 3f;
            // All events share one down time, so they form a single gesture: the first point is a
            // press, and each later point is a move one millisecond after the previous one.
            grid.dispatchTouchEvent(MotionEvent.obtain(start, start + i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
            if (i == dots.length - 1) {
                // The release is sent at the last dot, one millisecond after it, which ends the
                // gesture.
                grid.dispatchTouchEvent(MotionEvent.obtain(start, start + i + 1, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
        // Runs whatever the gesture posted to the main thread, so the screen's reaction is visible
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 200 times, 25 ms apart (about 5 seconds), running the main looper each
        // round; on timeout it returns without failing and leaves the check to the caller.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static void enterPin(PinScreenActivity activity, String pin) {
        EditText field = activity.findViewById(R.id.pin_entry_edit_text);
        // No button is clicked here: the entered text alone is expected to make the screen react
        // once the looper runs.
        field.setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PinScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
