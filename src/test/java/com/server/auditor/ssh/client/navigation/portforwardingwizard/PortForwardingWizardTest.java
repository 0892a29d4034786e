package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.portforwarding2.PortForwardingFragmentTest;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

@RunWith(RobolectricTestRunner.class)
public class PortForwardingWizardTest {

    @Test
    public void localRuleGoesThroughPortHostDestinationAndLabelAndIsSaved() {
        // The wizard as a user reaches it: the rules list's add button, then Next on the type step.
        long hostId = PortForwardingFragmentTest.saveHost(22);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        Intent opened = shadowOf(drawer).getNextStartedActivityForResult().intent;
        AppCompatActivity activity = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, opened)
                .setup().get();
        idle();
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        host.getChildFragmentManager().getFragments().get(0).requireView().findViewById(R.id.next_button).performClick();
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

        // The host step lists the saved host under its header; choosing it goes on to the destination step.
        current(host).findViewById(R.id.select_host_button).performClick();
        idle();
        assertEquals(R.id.intermediateHostSelector, navController.getCurrentDestination().getId());
        RecyclerView hosts = current(host).findViewById(R.id.hosts_list);
        hosts.measure(0, 0);
        hosts.layout(0, 0, 1000, 2000);
        hosts.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable_layout).performClick();
        idle();
        assertEquals(R.id.destinationHostForLocalRule, navController.getCurrentDestination().getId());

        ((EditText) current(host).findViewById(R.id.destination_address_edit_text)).setText("localhost");
        ((EditText) current(host).findViewById(R.id.destination_port_edit_text)).setText("5432");
        idle();
        current(host).findViewById(R.id.next_button).performClick();
        idle();
        ((EditText) current(host).findViewById(R.id.label_edit_text)).setText("db tunnel");
        idle();
        current(host).findViewById(R.id.done_button).performClick();
        idle();

        RuleDBModel rule = new PFRulesDBAdapter(activity.getContentResolver()).getItemListWhichNotDeleted().get(0);
        assertEquals(hostId, rule.getHostId());
        assertEquals(Integer.valueOf(8080), rule.getLocalPort());
        assertEquals("localhost", rule.getHost());
        assertEquals(Integer.valueOf(5432), rule.getRemotePort());
        assertEquals("db tunnel", rule.getLabel());
        assertTrue(activity.isFinishing());
    }

    private static View current(NavHostFragment host) {
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
