package com.server.auditor.ssh.client.pincode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.Preference;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import pin.PinCodeSettings;
import pincode.ui.PinScreenNavigator;
import settings.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class PinScreenActivityTest {

    @Test
    public void pinSetInSettingsIsAskedAfterTheBackgroundAndAWrongPinIsRefused() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity main = controller.setup().get();
        SettingsFragment settings = new SettingsFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, settings).commitNow();

        Preference pinCode = settings.findPreference(main.getString(R.string.settings_key_pin_code));
        pinCode.performClick();
        Intent setPin = shadowOf(main).getNextStartedActivity();
        PinScreenActivity setScreen = Robolectric.buildActivity(PinScreenActivity.class, setPin).setup().get();
        enterPin(setScreen, "1234");
        assertEquals("Repeat PIN code", text(setScreen, R.id.title));
        enterPin(setScreen, "1234");
        assertTrue(setScreen.isFinishing());
        assertTrue(new PinCodeSettings().isPinCodeEnabled(TermiusStorage.getInstance().getKeyValueStorage()));

        PinScreenNavigator navigator = new PinScreenNavigator();
        navigator.onStopAllActivities(main);
        navigator.navigateIfNeed(main);
        Intent unlock = shadowOf(main).getNextStartedActivity();
        assertEquals(PinScreenActivity.class.getName(), unlock.getComponent().getClassName());
        assertTrue(TermiusApplication.isLocked());

        PinScreenActivity unlockScreen = Robolectric.buildActivity(PinScreenActivity.class, unlock).setup().get();
        enterPin(unlockScreen, "0000");
        assertFalse(unlockScreen.isFinishing());
        assertEquals("Incorrect PIN code", text(unlockScreen, R.id.error_text));
        assertEquals(View.VISIBLE, unlockScreen.findViewById(R.id.error_text).getVisibility());
        assertTrue(TermiusApplication.isLocked());

        enterPin(unlockScreen, "1234");
        assertTrue(unlockScreen.isFinishing());
        assertFalse(TermiusApplication.isLocked());
    }

    private static void enterPin(PinScreenActivity activity, String pin) {
        EditText field = activity.findViewById(R.id.pin_entry_edit_text);
        field.setText(pin);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(PinScreenActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
