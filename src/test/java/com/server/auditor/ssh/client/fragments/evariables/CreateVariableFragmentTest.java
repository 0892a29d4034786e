/*
 * Runs the create-variable fragment inside a bare themed activity and checks its save rules. Save
 * must be refused while the name is empty. With a name and a value filled in, save must hand the
 * listener the name upper-cased, and the title must switch from the new-variable string to the
 * edit-variable string.
 */
package com.server.auditor.ssh.client.fragments.evariables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Pair;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class CreateVariableFragmentTest {

    @Test
    public void emptyNameIsRefusedAndAFilledVariableIsSavedUpperCased() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // AppCompatActivity needs an AppCompat-derived theme before it is created, so the theme is
        // set on the activity before setup runs its lifecycle.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        CreateVariableFragment fragment = CreateVariableFragment.newInstance(null);
        // A one-slot array lets the lambda record the saved pair. It stays null until the listener
        // fires, which is how the first, refused save is detected.
        Pair[] saved = new Pair[1];
        fragment.setListener(pair -> saved[0] = pair);
        // commitNow attaches the fragment at once, so requireView below already has its inflated
        // views.
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();

        EditText name = fragment.requireView().findViewById(R.id.variable_name);
        EditText value = fragment.requireView().findViewById(R.id.variable_value);
        assertEquals(R.string.new_variable, fragment.getTitleResId());

        value.setText("prod");
        assertTrue(fragment.isSaveDisabled());
        // Sends the save action as if it were picked from the menu. With only a value typed, the
        // listener must not be called.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertNull(saved[0]);

        // Once a name is present, save is enabled and the stored pair carries HOST, not host.
        name.setText("host");
        assertFalse(fragment.isSaveDisabled());
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals("HOST", saved[0].first);
        assertEquals("prod", saved[0].second);
        assertEquals(R.string.edit_variable, fragment.getTitleResId());
    }
}
