package app.portforwarding2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.RuleDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.AdapterLocator;

/** The port-forwarding rules list as the drawer opens it. */
@RunWith(RobolectricTestRunner.class)
public class PortForwardingFragmentTest {

    /** A host with a password identity on 127.0.0.1:port, as the host editor stores it. */
    static long saveHost(int port) {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setPort(port);
        long configId = new SshConfigDBAdapter(resolver).add(config);
        long identityId = new IdentityDBAdapter(resolver).add(new IdentityDBModel("tester", "secret", "", false));
        new SshConfigIdentityDBAdapter(resolver).add(new SshConfigIdentityDBModel(configId, identityId));
        HostDBModel host = new HostDBModel("Local", "127.0.0.1");
        host.setSshConfigId(configId);
        return new HostsDBAdapter(resolver).add(host);
    }

    static List<String> shownTitles(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.pf_rule_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void rulesOfEachTypeAreListedAndADeletedOneLeaves() {
        long hostId = saveHost(22);
        AdapterLocator db = AdapterLocator.getInstance();
        db.getPfRulesDb().add(new RuleDBModel(hostId, "Local Rule", "", 8080, "10.0.0.5", 80, ""));
        db.getPfRulesDb().add(new RuleDBModel(hostId, "Remote Rule", "", 9090, "localhost", 22, "back"));
        db.getPfRulesDb().add(new RuleDBModel(hostId, "Dynamic Rule", "", 1080, "", 0, ""));

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        PortForwardingFragment screen = (PortForwardingFragment) DrawerTestSupport.openSection(drawer, R.id.pf_rules_nav_item);
        RecyclerView list = screen.requireView().findViewById(R.id.recycler_view);
        List<String> titles = shownTitles(list);
        assertTrue(titles.toString(), titles.contains("L 8080 \u2192 10.0.0.5:80"));
        assertTrue(titles.toString(), titles.contains("back"));
        assertTrue(titles.toString(), titles.contains("D 1080"));

        View dynamicRow = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.pf_rule_title);
            if (title != null && title.getText().toString().equals("D 1080")) {
                dynamicRow = list.getChildAt(i);
            }
        }
        dynamicRow.performLongClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        bar.getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        titles = shownTitles(list);
        assertEquals(titles.toString(), 2, titles.size());
        assertEquals(2, db.getPfRulesDb().getItemListWhichNotDeleted().size());
    }
}
