package hosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentResolver;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter;
import com.server.auditor.ssh.client.database.adapters.TagHostDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HostsFragmentTest {
    private ContentResolver resolver;
    private HostsFragment fragment;
    private long groupId;
    private long webId;

    @Before
    public void setUp() {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        TermiusStorage.getInstance().getSharedPreferences().edit().putString("hosts_sort_type", "ByName").commit();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        HostsDBAdapter hosts = new HostsDBAdapter(resolver);
        groupId = groups.add(new GroupDBModel("Prod"));
        GroupDBModel child = new GroupDBModel("Db");
        child.setParentGroupId(groupId);
        groups.add(child);
        hosts.add(new HostDBModel("zeta", "zeta.example"));
        webId = hosts.add(new HostDBModel("alpha", "alpha.example"));
        HostDBModel inGroup = new HostDBModel("api", "api.example");
        inGroup.setGroupId(groupId);
        hosts.add(inGroup);
        long tagId = new TagDBAdapter(resolver).add(new TagDBModel("linux"));
        new TagHostDBAdapter(resolver).add(new TagHostDBModel(tagId, webId));

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        fragment = new HostsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
    }

    private String rowText(int position, int id) {
        RecyclerView list = fragment.requireView().findViewById(R.id.hosts_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private String path() {
        return ((TextView) fragment.requireView().findViewById(R.id.group_path)).getText().toString();
    }

    @Test
    public void browsesGroupsAndSortedTaggedHostsThenOpensAGroupAndGoesBack() {
        assertEquals("Hosts", path());
        assertEquals("Groups", rowText(0, R.id.row_title));
        assertEquals("Prod", rowText(1, R.id.row_title));
        assertEquals("Hosts", rowText(2, R.id.row_title));
        assertEquals("alpha", rowText(3, R.id.row_title));
        assertEquals("alpha.example \u00b7 linux", rowText(3, R.id.row_subtitle));
        assertEquals("zeta", rowText(4, R.id.row_title));

        RecyclerView list = fragment.requireView().findViewById(R.id.hosts_recycler);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("Hosts / Prod", path());
        assertEquals("Db", rowText(1, R.id.row_title));
        assertEquals("api", rowText(3, R.id.row_title));

        assertFalse(fragment.onBackPressed());
        assertEquals("Hosts", path());
        assertTrue(fragment.onBackPressed());
    }

    @Test
    public void deletingAGroupMarksItsHostsAndSubgroupsDeleted() {
        RecyclerView list = fragment.requireView().findViewById(R.id.hosts_recycler);
        rowText(1, R.id.row_title);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        ShadowAlertDialog.getLatestAlertDialog();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowLooper.idleMainLooper();

        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        assertTrue(groups.getItemListWhichNotDeleted().isEmpty());
        assertTrue(new HostsDBAdapter(resolver).getItemsListByGroupId(groupId).isEmpty());
        assertEquals(2, new HostsDBAdapter(resolver).getItemsListByGroupId(null).size());

        rowText(1, R.id.row_title);
        list.findViewHolderForAdapterPosition(1).itemView.performLongClick();
        org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertNull(new HostsDBAdapter(resolver).getHostByLocalId(webId));
        assertEquals(SyncStatus.CHANGED, new HostsDBAdapter(resolver).getItemsListByGroupId(null).get(0).getStatus());
    }
}
