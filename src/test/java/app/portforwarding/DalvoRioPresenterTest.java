/*
 * Builds a real database through DatabaseProvider under Robolectric and stores one group holding
 * one host, plus one host at the top level. It then drives DalvoRioPresenter through its Listener.
 * The presenter reports each list it builds along with the id of the group shown. The test keeps
 * both in call order, so index 0 is the first reload and index 1 is the list after a click. Both
 * are read right after each call, which relies on the listener being called before reload and
 * onItemClick return.
 */
package app.portforwarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;

import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.LocalConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshKeyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedSshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.credentialssharing.SharedTelnetConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.evletec.GroupContainer;
import app.evletec.HeaderContainer;
import app.evletec.HostContainer;
import app.evletec.ListItem;
import app.notifications.HostSyncEngine;

/** The wizard's host picker: the top level lists root groups then every host; opening a group lists its hosts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DalvoRioPresenterTest {

    @Test
    public void topLevelThenGroupContents() {
        // Registering the provider makes every adapter built on this ContentResolver read and
        // write one database, which HostSyncEngine and the presenter then share.
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver r = RuntimeEnvironment.getApplication().getContentResolver();
        HostsDBAdapter hosts = new HostsDBAdapter(r);
        GroupDBAdapter groups = new GroupDBAdapter(r);
        long groupId = groups.add(new GroupDBModel("Prod"));
        HostDBModel inGroup = new HostDBModel("Web", "web.example");
        // Linking the host to the group's id is what places it inside Prod when the group is
        // opened.
        inGroup.setGroupId(groupId);
        hosts.add(inGroup);
        hosts.add(new HostDBModel("Top", "top.example"));
        // HostSyncEngine gets every adapter on the same resolver, so it sees exactly the rows
        // stored above.
        HostSyncEngine engine = new HostSyncEngine(hosts, groups, new LocalConfigDBAdapter(r), new SshConfigDBAdapter(r),
                new SshConfigIdentityDBAdapter(r), new TelnetConfigDBAdapter(r), new TelnetConfigIdentityDBAdapter(r),
                new IdentityDBAdapter(r), new SshKeyDBAdapter(r), new ProxyDBAdapter(r), new SnippetDBAdapter(r),
                new SharedSshConfigIdentityDBAdapter(r), new SharedTelnetConfigIdentityDBAdapter(r));

        List<List<? extends ListItem>> loaded = new ArrayList<>();
        List<Long> loadedGroups = new ArrayList<>();
        DalvoRioPresenter picker = new DalvoRioPresenter(hosts, groups, engine, null, new DalvoRioPresenter.Listener() {
            @Override
            public void onItemsLoaded(List<? extends ListItem> list, long group) {
                loaded.add(list);
                loadedGroups.add(group);
            }

            @Override
            public void onHostSelected(long hostId) {
            }
        });

        picker.reload(false);
        List<? extends ListItem> top = loaded.get(0);
        // -1 is the group id reported for the top level, where no group is open.
        assertEquals(-1L, (long) loadedGroups.get(0));
        assertTrue(top.get(0) instanceof HeaderContainer);
        assertEquals("Prod", ((GroupContainer) top.get(1)).getGroup().getTitle());
        assertTrue(top.get(2) instanceof HeaderContainer);
        // The five rows are a header, the Prod group, a second header, then both hosts; the top
        // level lists every host, including the one inside Prod.
        assertEquals(5, top.size());
        assertEquals("web.example", ((HostContainer) top.get(3)).getHost().getHost());
        assertEquals("top.example", ((HostContainer) top.get(4)).getHost().getHost());

        // Position 1 is the Prod row in the list above, so this click opens that group and reports
        // its id.
        picker.onItemClick(1);
        List<? extends ListItem> inside = loaded.get(1);
        assertEquals(groupId, (long) loadedGroups.get(1));
        // Inside the group only its one host follows the header, so the top-level host is left
        // out.
        assertEquals(2, inside.size());
        assertEquals("web.example", ((HostContainer) inside.get(1)).getHost().getHost());
    }
}
