/*
 * Robolectric tests that build one port-forwarding rule of each type through the wizard and check
 * the stored rule. openWizard goes from the drawer's rules section to the add button and the
 * wizard activity, then picks the rule type's tab and taps Next. Each later step is reached
 * through current(), the view of the nav host's primary fragment, with idle() after every input so
 * that text watchers and navigation run. finishWithLabel saves the rule. handBack returns the
 * wizard's result to the drawer, as the wizard's return would, and listed then reads the rules
 * list's titles. The local-rule test also signs up against a local SyncApiServer and checks that
 * the new rule is synced.
 */
package com.server.auditor.ssh.client.navigation.portforwardingwizard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.fragments.loginregistration.SignUpChooserScreenTest;
import com.server.auditor.ssh.client.synchronization.BulkSyncTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.AdapterLocator;
import app.portforwarding2.PortForwardingFragment;
import app.portforwarding2.PortForwardingFragmentTest;
import signin.SignInServer;
import syncserver.SyncApiServer;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

@RunWith(RobolectricTestRunner.class)
public class PortForwardingWizardTest {

    /**
     * Set only by the first test. Cleanup runs only when it is non-null, so the other tests have
     * nothing of the server's to undo.
     */
    private SyncApiServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop();
            System.clearProperty("sync.api.base_url");
            // Signing up goes through SignInServer, so its accounts are cleared together with the
            // server.
            SignInServer.INSTANCE.clear();
        }
    }

    /** A local rule is saved; the wizard hands back OK, on which the rules list syncs the rule. */
    @Test
    public void localRuleGoesThroughPortHostDestinationAndLabelAndIsSavedAndSynced() throws Exception {
        // A signed-up account with backup and sync on.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        // The base URL must be set before signing up and before the drawer starts, so that every
        // request goes to this server.
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        SignUpChooserScreenTest.signUpWithEMail("user@example.com", "Correct-Horse-42-Battery");
        long hostId = PortForwardingFragmentTest.saveHost(22);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        BulkSyncTest.turnOnBackUpAndSync(drawer);
        // The type index follows the tab order that openWizard checks: 0 is a local rule, 1 a
        // remote rule and 2 a dynamic rule.
        NavHostFragment host = openWizard(drawer, 0);
        AppCompatActivity activity = (AppCompatActivity) host.requireActivity();

        // Before any navigation, the nav host's only child fragment is the port step.
        View screen = host.getChildFragmentManager().getFragments().get(0).requireView();
        View next = screen.findViewById(R.id.next_button);
        EditText port = screen.findViewById(R.id.local_port_edit_text);
        TextInputLayout portLayout = screen.findViewById(R.id.local_port_layout);
        // Next stays disabled while the port field is empty.
        assertFalse(next.isEnabled());

        // 70000 is above 65535, the largest TCP port, so Next stays off and the layout shows the
        // out-of-range error.
        port.setText("70000");
        idle();
        assertFalse(next.isEnabled());
        assertEquals(activity.getString(R.string.port_forwarding_port_out_of_range), portLayout.getError());

        port.setText("8080");
        idle();
        // 8080 is in range, so the error gives way and Next is enabled.
        assertTrue(next.isEnabled());
        ((EditText) screen.findViewById(R.id.bind_address_edit_text)).setText("localhost");
        next.performClick();
        idle();

        NavController navController = host.getNavController();
        // The wizard's input travels between steps as a parcelable "wizardData" argument, so the
        // next destination's arguments already carry the port and bind address.
        assertEquals(R.id.intermediateHostForLocalRule, navController.getCurrentDestination().getId());
        PortForwardingWizardData data = navController.getCurrentBackStackEntry().getArguments()
                .getParcelable("wizardData");
        assertNotNull(data);
        assertEquals(8080, data.getLocalPortNumber());
        assertEquals("localhost", data.getBindAddress());

        // The host step lists the saved host under its header; choosing it goes on to the destination step.
        current(host).findViewById(R.id.select_host_button).performClick();
        // The host button opens the host selector, where pickHost taps the saved host's row. That
        // leads on to the destination step.
        idle();
        pickHost(host, "Local");
        assertEquals(R.id.destinationHostForLocalRule, navController.getCurrentDestination().getId());

        ((EditText) current(host).findViewById(R.id.destination_address_edit_text)).setText("localhost");
        ((EditText) current(host).findViewById(R.id.destination_port_edit_text)).setText("5432");
        // Idled so the text watchers can enable Next before it is tapped.
        idle();
        current(host).findViewById(R.id.next_button).performClick();
        idle();
        // Done saves the rule and finishes the wizard's activity.
        finishWithLabel(host, "db tunnel");

        // The rule is already in the database before the drawer gets the result. Sync comes only
        // after handBack.
        RuleDBModel rule = new PFRulesDBAdapter(activity.getContentResolver()).getItemListWhichNotDeleted().get(0);
        assertEquals(hostId, rule.getHostId());
        assertEquals(Integer.valueOf(8080), rule.getLocalPort());
        assertEquals("localhost", rule.getHost());
        assertEquals(Integer.valueOf(5432), rule.getRemotePort());
        assertEquals("db tunnel", rule.getLabel());

        // Delivering RESULT_OK to the drawer makes the rules list start the full sync that
        // awaitFullSync waits for.
        BulkSyncTest.awaitFullSync(() -> handBack(drawer, activity));
        rule = new PFRulesDBAdapter(activity.getContentResolver()).getItemListWhichNotDeleted().get(0);
        assertEquals(SyncStatus.SYNCED, rule.getStatus());
        // The last request the server received carries a non-empty pfrule_set array.
        assertTrue(server.getReceived().get(server.getReceived().size() - 1).body.contains("\"pfrule_set\":[{"));
    }

    /** A dynamic rule: its port, then the host it goes through (the second of two), then its label. */
    @Test
    public void dynamicRuleGoesThroughPortHostAndLabelAndIsListed() {
        PortForwardingFragmentTest.saveHost("Web", 22);
        // Of the two hosts, "Proxy" is the one picked, so the stored host id must be this one.
        long proxyId = PortForwardingFragmentTest.saveHost("Proxy", 2222);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        NavHostFragment host = openWizard(drawer, 2);

        ((EditText) current(host).findViewById(R.id.local_port_edit_text)).setText("10808");
        idle();
        current(host).findViewById(R.id.next_button).performClick();
        idle();
        // A dynamic rule has no destination step: the port leads straight to the host step.
        assertEquals(R.id.intermediateHostForDynamicRule, host.getNavController().getCurrentDestination().getId());
        current(host).findViewById(R.id.select_host_button).performClick();
        idle();
        pickHost(host, "Proxy");
        finishWithLabel(host, "socks");

        // This reads through AdapterLocator's shared rules adapter, unlike the first test, which
        // built its own from the activity's content resolver.
        RuleDBModel rule = AdapterLocator.getInstance().getPfRulesDb().getItemListWhichNotDeleted().get(0);
        assertEquals("Dynamic Rule", rule.getType());
        assertEquals(proxyId, rule.getHostId());
        assertEquals(Integer.valueOf(10808), rule.getLocalPort());
        // The drawer's list shows exactly the new rule's label once the wizard's result has come
        // back.
        assertEquals(java.util.List.of("socks"), listed(drawer, host));
    }

    /** A remote rule: the host (the first of two), the port opened there, the destination, its label. */
    @Test
    public void remoteRuleGoesThroughHostPortDestinationAndLabelAndIsListed() {
        // Of the two hosts, "Web" is the one picked, the first saved.
        long webId = PortForwardingFragmentTest.saveHost("Web", 22);
        PortForwardingFragmentTest.saveHost("Proxy", 2222);
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        NavHostFragment host = openWizard(drawer, 1);

        // A remote rule starts with the host it is opened on, before any port.
        current(host).findViewById(R.id.host_option).performClick();
        idle();
        pickHost(host, "Web");
        // After the host, the wizard moves to the port and address step.
        assertEquals(R.id.portAndAddressForRemoteRule, host.getNavController().getCurrentDestination().getId());
        ((EditText) current(host).findViewById(R.id.local_port_edit_text)).setText("9090");
        idle();
        current(host).findViewById(R.id.next_button).performClick();
        idle();
        ((EditText) current(host).findViewById(R.id.destination_address_edit_text)).setText("localhost");
        ((EditText) current(host).findViewById(R.id.destination_port_edit_text)).setText("3000");
        idle();
        current(host).findViewById(R.id.next_button).performClick();
        idle();
        finishWithLabel(host, "back");

        RuleDBModel rule = AdapterLocator.getInstance().getPfRulesDb().getItemListWhichNotDeleted().get(0);
        assertEquals("Remote Rule", rule.getType());
        assertEquals(webId, rule.getHostId());
        assertEquals(Integer.valueOf(9090), rule.getLocalPort());
        assertEquals("localhost", rule.getHost());
        assertEquals(Integer.valueOf(3000), rule.getRemotePort());
        assertEquals(java.util.List.of("back"), listed(drawer, host));
    }

    /** The rules list's add button opens the wizard; the type step's tab is chosen and Next tapped. */
    private static NavHostFragment openWizard(SshNavigationDrawerActivity drawer, int type) {
        // The rules list is opened through the drawer, as a user reaches it.
        DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        // Only peeked: handBack later takes the same started intent with
        // getNextStartedActivityForResult, to return the result to it.
        Intent opened = shadowOf(drawer).peekNextStartedActivityForResult().intent;
        AppCompatActivity activity = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, opened)
                .setup().get();
        idle();
        // The nav host is the activity's primary navigation fragment. Its own primary fragment is
        // the current step.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        TabLayout tabs = current(host).findViewById(R.id.tab_layout);
        tabs.getTabAt(type).select();
        idle();
        // Only the chosen type's illustration pulses; the hidden ones stop.
        int[] illustrations = {R.id.local_animation, R.id.remote_animation, R.id.dynamic_animation};
        for (int i = 0; i < illustrations.length; i++) {
            // Exactly the tab at the chosen index keeps an animation. The other two illustrations
            // have none.
            assertEquals(i == type, current(host).findViewById(illustrations[i]).getAnimation() != null);
        }
        current(host).findViewById(R.id.next_button).performClick();
        idle();
        return host;
    }

    /** Taps the row of the host with this title in the host step's list. */
    private static void pickHost(NavHostFragment host, String title) {
        // Fails fast if the previous tap did not reach the host selector.
        assertEquals(R.id.intermediateHostSelector, host.getNavController().getCurrentDestination().getId());
        RecyclerView hosts = current(host).findViewById(R.id.hosts_list);
        // Robolectric lays out nothing on its own. Measuring and laying out at 1000 by 2000 gives
        // rows view holders, which findViewHolderForAdapterPosition needs to return anything.
        hosts.measure(0, 0);
        hosts.layout(0, 0, 1000, 2000);
        for (int i = 0; i < hosts.getAdapter().getItemCount(); i++) {
            View row = hosts.findViewHolderForAdapterPosition(i).itemView;
            TextView header = row.findViewById(R.id.header);
            // Rows without a header view are passed over. The first row whose header text equals
            // the title is tapped.
            if (header != null && title.contentEquals(header.getText())) {
                row.findViewById(R.id.clickable_layout).performClick();
                idle();
                return;
            }
        }
        // Reached only when no row has that title.
        throw new AssertionError("no host " + title);
    }

    private static void finishWithLabel(NavHostFragment host, String label) {
        ((EditText) current(host).findViewById(R.id.label_edit_text)).setText(label);
        idle();
        current(host).findViewById(R.id.done_button).performClick();
        idle();
        // Done must finish the wizard's activity. The result is handed back separately.
        assertTrue(host.requireActivity().isFinishing());
    }

    /** Hands the finished wizard's result to the drawer, as its return does. */
    private static void handBack(SshNavigationDrawerActivity drawer, Activity wizard) {
        // Takes the intent peeked in openWizard, so each wizard's result is delivered to the
        // request that started it.
        Intent opened = shadowOf(drawer).getNextStartedActivityForResult().intent;
        assertEquals(Activity.RESULT_OK, shadowOf(wizard).getResultCode());
        // The drawer receives the wizard's own result code and data, just as its onActivityResult
        // would get them.
        shadowOf(drawer).receiveResult(opened, shadowOf(wizard).getResultCode(), shadowOf(wizard).getResultIntent());
        idle();
    }

    /** The titles the rules list shows once the drawer is back from the wizard. */
    private static java.util.List<String> listed(SshNavigationDrawerActivity drawer, NavHostFragment host) {
        handBack(drawer, host.requireActivity());
        PortForwardingFragment screen = (PortForwardingFragment) drawer.getSupportFragmentManager()
                .findFragmentById(R.id.content_frame);
        // The list is refreshed before reading, so its rows reflect the rule the wizard has just
        // stored.
        screen.refreshItems();
        return PortForwardingFragmentTest.shownTitles(screen.requireView().findViewById(R.id.recycler_view));
    }

    private static View current(NavHostFragment host) {
        // Always the step now showing, so callers look up views afresh after each navigation.
        return host.getChildFragmentManager().getPrimaryNavigationFragment().requireView();
    }

    private static void idle() {
        // Runs everything posted to the main looper: text watchers, clicks' follow-ups and
        // fragment transactions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
