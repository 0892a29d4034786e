package groupeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.SyncStatus;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import grouprequests.GroupRequest;
import groups.NewGroupFragment;

@RunWith(RobolectricTestRunner.class)
public class GroupEditorFragmentTest {

    private static AppCompatActivity show(androidx.fragment.app.Fragment fragment) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    @Test
    public void newGroupIsSavedAndAGroupIsNotOfferedItselfOrItsChildrenAsParent() {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        GroupDBAdapter groups = new GroupDBAdapter(resolver);
        long prodId = groups.add(new GroupDBModel("Prod"));

        NewGroupFragment created = new NewGroupFragment();
        created.setRequest(new GroupRequest("key-group"));
        long[] answered = {-1};
        AppCompatActivity activity = show(created);
        activity.getSupportFragmentManager().setFragmentResultListener("key-group", activity,
                (key, result) -> answered[0] = result.getLong(GroupRequest.GROUP_ID));
        ((Spinner) created.requireView().findViewById(R.id.parent_group)).setSelection(1);
        created.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        assertEquals(1, groups.getItemListWhichNotDeleted().size());
        ((EditText) created.requireView().findViewById(R.id.group_title)).setText("Db");
        created.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        GroupDBModel db = groups.getItemByLocalId(answered[0]);
        assertEquals("Db", db.getTitle());
        assertEquals(Long.valueOf(prodId), db.getParentGroupId());

        GroupEditorFragment editor = GroupEditorFragment.newInstance(prodId, null);
        show(editor);
        Spinner parents = editor.requireView().findViewById(R.id.parent_group);
        assertEquals(1, parents.getCount());
        ((EditText) editor.requireView().findViewById(R.id.group_title)).setText("Production");
        editor.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        GroupDBModel prod = groups.getItemByLocalId(prodId);
        assertEquals("Production", prod.getTitle());
        assertNull(prod.getParentGroupId());
        assertEquals(SyncStatus.CHANGED, prod.getStatus());
    }
}
