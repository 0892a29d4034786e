package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PortForwardingWizardTest {

    @Test
    public void localRulePortAndAddressGoIntoTheRuleAndOpenTheIntermediateHostStep() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        Bundle args = new Bundle();
        args.putParcelable("wizardData", new PortForwardingWizardData());
        NavHostFragment host = NavHostFragment.create(R.xml.port_forwarding_wizard, args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        idle();

        View screen = host.getChildFragmentManager().getFragments().get(0).requireView();
        View next = screen.findViewById(R.id.next_button);
        EditText port = screen.findViewById(R.id.local_port_edit_text);
        TextInputLayout portLayout = screen.findViewById(R.id.local_port_layout);
        assertFalse(next.isEnabled());

        port.setText("70000");
        idle();
        assertFalse(next.isEnabled());
        assertEquals(activity.getString(R.string.port_forwarding_port_out_of_range), portLayout.getError());

        port.setText("8080");
        idle();
        assertTrue(next.isEnabled());
        ((EditText) screen.findViewById(R.id.bind_address_edit_text)).setText("localhost");
        next.performClick();
        idle();

        NavController navController = host.getNavController();
        assertEquals(R.id.intermediateHostForLocalRule, navController.getCurrentDestination().getId());
        PortForwardingWizardData data = navController.getCurrentBackStackEntry().getArguments()
                .getParcelable("wizardData");
        assertNotNull(data);
        assertEquals(8080, data.getLocalPortNumber());
        assertEquals("localhost", data.getBindAddress());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
