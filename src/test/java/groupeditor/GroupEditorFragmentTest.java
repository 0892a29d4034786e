package groupeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Groups made from the hosts list's menu inside the open group, then edited from a row's menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupEditorFragmentTest {

    private static Fragment shown(SshNavigationDrawerActivity drawer) {
        ShadowLooper.idleMainLooper();
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static void save(SshNavigationDrawerActivity drawer) {
        Shadows.shadowOf(drawer).clickMenuItem(R.id.action_save);
        ShadowLooper.idleMainLooper();
    }

    private static RecyclerView.ViewHolder row(SshNavigationDrawerActivity drawer, int position) {
        RecyclerView list = shown(drawer).requireView().findViewById(R.id.hosts_recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void subgroupIsMadeInTheOpenGroupAndAGroupCannotMoveIntoItselfOrItsChildren() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        long prodId = groups.add(new GroupDBModel("Prod"));
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();

        row(drawer, 1).itemView.performClick();
        Shadows.shadowOf(drawer).clickMenuItem(R.id.new_group);
        Fragment created = shown(drawer);
        save(drawer);
        assertEquals(1, groups.getItemListWhichNotDeleted().size());
        ((EditText) created.requireView().findViewById(R.id.group_title)).setText("Db");
        save(drawer);
        GroupDBModel db = groups.getItemsListByGroupId(prodId).get(0);
        assertEquals("Db", db.getTitle());

        drawer.onBackPressed();
        row(drawer, 1).itemView.performLongClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Fragment editor = shown(drawer);
        Spinner parents = editor.requireView().findViewById(R.id.parent_group);
        assertEquals(1, parents.getCount());
        ((EditText) editor.requireView().findViewById(R.id.group_title)).setText("Production");
        save(drawer);
        GroupDBModel prod = groups.getItemByLocalId(prodId);
        assertEquals("Production", prod.getTitle());
        assertNull(prod.getParentGroupId());
        assertEquals(SyncStatus.CHANGED, prod.getStatus());
    }
}
