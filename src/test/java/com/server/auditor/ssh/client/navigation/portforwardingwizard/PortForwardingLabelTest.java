/*
 * Tests the port-forwarding wizard's label step on its own. It builds a bare activity, hosts the
 * wizard's navigation graph in it with wizard data that is already filled, and jumps straight to
 * the label destination. It then edits the label, checks whether Done is enabled, and reads the
 * saved rule back from the rules database.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The wizard's last step: the label is prefilled, a blank one is refused, Done saves the rule and closes. */
@RunWith(RobolectricTestRunner.class)
public class PortForwardingLabelTest {

    @Test
    public void doneSavesTheRuleWithItsLabelAndClosesTheWizard() {
        // Registers the database content provider so the rules adapter can read and write through
        // the content resolver.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the activity before setup, so the material views inflated later find
        // their attributes.
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();

        PortForwardingWizardData data = new PortForwardingWizardData();
        data.setLocalPortNumber(8080);
        data.setBindAddress("127.0.0.1");
        data.setIntermediateHostId(1);
        data.setDestinationAddress("localhost");
        data.setDestinationPortNumber(80);
        Bundle args = new Bundle();
        args.putParcelable("wizardData", data);
        // The same bundle goes to the graph's start destination and, below, to the label step,
        // which reads the data under wizardData.
        NavHostFragment host = NavHostFragment.create(R.xml.port_forwarding_wizard, args);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, host).setPrimaryNavigationFragment(host).commitNow();
        idle();
        // Jumps past the earlier steps; the data already holds the port, bind address, host and
        // destination.
        host.getNavController().navigate(R.id.labelForRule, args);
        idle();

        Fragment step = host.getChildFragmentManager().getPrimaryNavigationFragment();
        View screen = step.requireView();
        EditText label = screen.findViewById(R.id.label_edit_text);
        View done = screen.findViewById(R.id.done_button);
        // The label starts as the default local title, and with that label Done is enabled.
        assertEquals(activity.getString(R.string.port_forwarding_default_local_title), label.getText().toString());
        assertTrue(done.isEnabled());

        // A label of only spaces counts as blank, so Done is disabled.
        label.setText("  ");
        idle();
        assertFalse(done.isEnabled());

        label.setText("web");
        idle();
        done.performClick();
        idle();

        List<RuleDBModel> rules = new PFRulesDBAdapter(activity.getContentResolver()).getItemListWhichNotDeleted();
        assertEquals(1, rules.size());
        assertEquals("web", rules.get(0).getLabel());
        // No type was set on the wizard data, and the rule is stored as a local rule.
        assertEquals("Local Rule", rules.get(0).getType());
        assertTrue(activity.isFinishing());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
