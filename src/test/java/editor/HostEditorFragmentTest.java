package editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.ChainHostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.fragments.editors.host.CreateHostFragment;
import com.server.auditor.ssh.client.fragments.editors.host.EditHostFragment;
import com.server.auditor.ssh.client.models.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostEditorFragmentTest {
    private ContentResolver resolver;
    private HostsDBAdapter hosts;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        hosts = new HostsDBAdapter(resolver);
    }

    private HostEditorFragment show(Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return (HostEditorFragment) fragment;
    }

    private static void type(Fragment fragment, int id, String text) {
        ((EditText) fragment.requireView().findViewById(id)).setText(text);
    }

    @Test
    public void emptyAddressIsRefusedAndANewHostIsSavedMarkedForSync() {
        HostEditorFragment editor = show(CreateHostFragment.newInstanceForGroup(null, null));
        type(editor, R.id.host_alias, "web");
        assertTrue(editor.isSaveDisabled());
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(0, hosts.getItemListWhichNotDeleted().size());

        type(editor, R.id.host_address, "web.example");
        type(editor, R.id.host_port, "2222");
        type(editor, R.id.host_username, "root");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        HostDBModel saved = hosts.getItemListWhichNotDeleted().get(0);
        assertEquals(SyncStatus.CHANGED, saved.getStatus());
        Host host = hosts.getHostByLocalId(saved.getIdInDatabase());
        assertEquals("web.example", host.getHost());
        assertEquals(Integer.valueOf(2222), host.getSshProperties().getPort());
        assertEquals("root", host.getSshProperties().getIdentity().getUsername());
    }

    @Test
    public void editingAHostRenamesItAndSavesItsJumpHostChain() {
        long jumpId = hosts.add(new HostDBModel("bastion", "bastion.example"));
        HostDBModel target = new HostDBModel("db", "db.internal");
        long targetId = hosts.add(target);

        HostEditorFragment editor = show(EditHostFragment.newInstanceForEdit(hosts.getHostByLocalId(targetId)));
        assertEquals("db.internal", ((EditText) editor.requireView().findViewById(R.id.host_address)).getText().toString());
        type(editor, R.id.host_alias, "database");
        editor.requireView().findViewById(R.id.add_chain_host).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));

        HostDBModel stored = hosts.getItemByLocalId(targetId);
        assertEquals("database", stored.getTitle());
        assertEquals(jumpId + " ", new ChainHostsDBAdapter(resolver).getChainHostByConfigId(stored.getSshConfigId()).getChainigHosts());
        List<HostDBModel> all = hosts.getItemListWhichNotDeleted();
        assertEquals(2, all.size());
    }
}
