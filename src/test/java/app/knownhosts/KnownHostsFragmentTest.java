/*
 * Exercises the known hosts section of the navigation drawer against the app's content provider.
 * Each test writes its rows with the DB adapters and starts the drawer through DrawerTestSupport.
 * It then reads the RecyclerView, drives the bottom app bar's search and menu actions, and follows
 * taps into the key info and host editor pages. The helpers force a layout pass and flush the main
 * looper so views exist before they are read. The last test connects twice to an in-process Apache
 * MINA SSHD server and checks that the host key it presented is stored only once.
 */
package app.knownhosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SshConfigIdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.adapters.KnownHostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import editor.HostEditorFragment;
import terminal.TerminalSession;

/** Known hosts from the drawer: the list, search, a key's info with its saved hosts, delete. */
@RunWith(RobolectricTestRunner.class)
public class KnownHostsFragmentTest {

    /**
     * Measures and lays out the list at 1000x2000 by hand so that findViewHolderForAdapterPosition
     * can find holders for rows that were just bound or rebound after a filter change.
     */
    private static RecyclerView list(Fragment fragment, int id) {
        RecyclerView list = fragment.requireView().findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    /**
     * Throws NullPointerException if the position has no view holder, that is, if the list was not
     * laid out or has fewer rows.
     */
    private static String header(RecyclerView list, int position) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(R.id.header_text)).getText().toString();
    }

    /**
     * Idles first so that fragment transactions queued by a click or a back press are committed.
     * The fragment in content_frame is then the page being shown.
     */
    private static Fragment shown(SshNavigationDrawerActivity drawer) {
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void listsSearchesShowsAKeyWithItsSavedHostsAndDeletes() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        KnownHostsDBAdapter knownHosts = new KnownHostsDBAdapter(resolver);
        // Seeds one plain address and one bracketed address with a port. The saved host "web"
        // below has the first address, so only that row gets a footer alias.
        knownHosts.add(new KnownHostsDBModel("alpha.example", "ssh-ed25519 AAAAalpha", "ssh-ed25519", null));
        knownHosts.add(new KnownHostsDBModel("[beta.example]:2222", "ssh-rsa AAAAbeta", "ssh-rsa", null));
        new HostsDBAdapter(resolver).add(new HostDBModel("web", "alpha.example"));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment fragment = DrawerTestSupport.openSection(drawer, R.id.known_hosts_nav_item);

        RecyclerView rows = list(fragment, R.id.recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        // The assertions rely on this order: alpha at position 0, beta at position 1.
        assertEquals("alpha.example", header(rows, 0));
        assertEquals("web", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.footer_text)).getText().toString());
        assertEquals("beta.example:2222", header(rows, 1));

        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        MenuItem search = bar.getMenu().findItem(R.id.search);
        // The search view is expanded before setQuery. Submit is false, so filtering follows the
        // query text alone.
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("beta", false);
        // The filter changed the adapter's data, so the list is laid out again before any holders
        // are read.
        rows = list(fragment, R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("beta.example:2222", header(rows, 0));
        // Collapsing the search and clearing the query brings both rows back, so position 0 below
        // is alpha again.
        search.collapseActionView();
        ((SearchView) search.getActionView()).setQuery("", false);

        rows = list(fragment, R.id.recycler_view);
        // Tapping alpha opens its key info page. Its key field shows the stored public key, and
        // its inner list holds the one saved host at that address.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickable_layout).performClick();
        Fragment info = shown(drawer);
        assertEquals("ssh-ed25519 AAAAalpha",
                ((TextView) info.requireView().findViewById(R.id.editForKnownHostKey)).getText().toString());
        RecyclerView saved = list(info, R.id.known_hosts_recycler_view);
        assertEquals(1, saved.getAdapter().getItemCount());
        // Tapping the saved host opens the host editor, with the host's address in the address
        // field.
        saved.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.clickable_layout).performClick();
        Fragment hostPage = shown(drawer);
        assertTrue(hostPage instanceof HostEditorFragment);
        assertEquals("alpha.example",
                ((EditText) hostPage.requireView().findViewById(R.id.host_address)).getText().toString());

        // The first back press leaves the host editor and the second leaves the key info page. The
        // list fragment is then looked up again rather than reused.
        drawer.onBackPressed();
        drawer.onBackPressed();
        fragment = shown(drawer);
        rows = list(fragment, R.id.recycler_view);
        // A long click selects beta, so the bar's delete action applies to it. The looper is idled
        // to run whatever the long click queued.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable_layout).performLongClick();
        ShadowLooper.idleMainLooper();
        bar.getMenu().performIdentifierAction(R.id.delete, 0);
        ShadowLooper.idleMainLooper();
        // Delete removes beta from both storage and the list: one item remains in each, and in
        // storage it is alpha.
        assertEquals(1, knownHosts.getKnownHostsItems().size());
        assertEquals("alpha.example", knownHosts.getKnownHostsItems().get(0).getHost());
        assertEquals(1, list(fragment, R.id.recycler_view).getAdapter().getItemCount());
    }

    /** Search ignores the case of the query; "Add to host" on "[fe80::1]:2222" opens a host at fe80::1, port 2222. */
    @Test
    public void searchIgnoresCaseAndAddToHostSplitsABracketedIpv6AddressFromItsPort() {
        // Seeds a plain host and a bracketed IPv6 address with a port. The colons inside the
        // brackets belong to the address; the port follows the closing bracket.
        KnownHostsDBAdapter knownHosts = new KnownHostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver());
        knownHosts.add(new KnownHostsDBModel("beta.example", "ssh-rsa AAAAbeta", "ssh-rsa", null));
        knownHosts.add(new KnownHostsDBModel("[fe80::1]:2222", "ssh-ed25519 AAAAlink", "ssh-ed25519", null));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        KnownHostsFragment fragment = (KnownHostsFragment) DrawerTestSupport.openSection(drawer, R.id.known_hosts_nav_item);

        BottomAppBar bar = drawer.findViewById(R.id.bottom_app_bar);
        MenuItem search = bar.getMenu().findItem(R.id.search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Beta", false);
        RecyclerView rows = list(fragment, R.id.recycler_view);
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("beta.example", header(rows, 0));
        search.collapseActionView();
        ((SearchView) search.getActionView()).setQuery("", false);

        rows = list(fragment, R.id.recycler_view);
        // Once the query is cleared, position 1 is the IPv6 host again.
        rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.clickable_layout).performLongClick();
        ShadowLooper.idleMainLooper();
        // Add to host opens the host editor with the address split from the port: "[fe80::1]:2222"
        // gives address fe80::1 and port 2222.
        bar.getMenu().performIdentifierAction(R.id.add_to_host, 0);
        ShadowLooper.idleMainLooper();
        Fragment hostPage = shown(drawer);
        assertEquals("fe80::1", ((EditText) hostPage.requireView().findViewById(R.id.host_address)).getText().toString());
        assertEquals("2222", ((EditText) hostPage.requireView().findViewById(R.id.host_port)).getText().toString());
    }

    @Test
    public void aHostKeyFirstSeenOnConnectIsStoredOnce() throws Exception {
        // An in-process SSH server bound to loopback. Port 0 lets the operating system pick a free
        // port, which is read back with getPort().
        SshServer server = SshServer.setUpDefaultServer();
        server.setHost("127.0.0.1");
        server.setPort(0);
        // The server's host key comes from this generator provider. That key is what the client
        // must record.
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        // Accepts any user whose password matches the identity saved below.
        server.setPasswordAuthenticator((user, password, session) -> "secret".equals(password));
        server.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
        server.start();
        try {
            ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
            // The SSH config carries the server's port and is linked to the tester identity, so
            // the host that uses this config connects to this server with those credentials.
            SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
            config.setPort(server.getPort());
            long configId = new SshConfigDBAdapter(resolver).add(config);
            long identityId = new IdentityDBAdapter(resolver).add(new IdentityDBModel("tester", "secret", "", false));
            new SshConfigIdentityDBAdapter(resolver).add(new SshConfigIdentityDBModel(configId, identityId));
            HostDBModel host = new HostDBModel("Local", "127.0.0.1");
            host.setSshConfigId(configId);
            HostsDBAdapter hosts = new HostsDBAdapter(resolver);
            // Each pass adds the same host model again, then connects and disconnects. The second
            // connect presents the same key, and the single-row assertion below shows that the key
            // was not stored twice.
            for (int i = 0; i < 2; i++) {
                TerminalSession session = new TerminalSession(hosts.getHostByLocalId(hosts.add(host)));
                session.connect();
                session.disconnect();
            }

            SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
            RecyclerView rows = list(DrawerTestSupport.openSection(drawer, R.id.known_hosts_nav_item), R.id.recycler_view);
            assertEquals(1, rows.getAdapter().getItemCount());
            assertEquals("127.0.0.1:" + server.getPort(), header(rows, 0));
            KnownHostsDBModel stored = new KnownHostsDBAdapter(resolver).getItemListWhichNotDeleted().get(0);
            // The stored key is in OpenSSH text form: the key type, a space, then base64 starting
            // with AAAA. The key itself is the failure message.
            assertTrue(stored.getPublicKey(), stored.getPublicKey().startsWith(stored.getKeyType() + " AAAA"));
        } finally {
            // stop(true) stops the server immediately, so its port is released even when an
            // assertion fails.
            server.stop(true);
        }
    }
}
