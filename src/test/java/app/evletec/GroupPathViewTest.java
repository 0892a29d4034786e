/*
 * Checks that the group path bar leaves out groups that no longer exist. It stores a parent group
 * and a child group, removes the parent, then points one GroupPathView at each id in turn and
 * counts the entries in its items row. The view inflates itself into the LinearLayout passed as
 * its parent, so the items row is looked up there after construction.
 */
package app.evletec;

import static org.junit.Assert.assertEquals;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.di.AdapterLocator;

@RunWith(RobolectricTestRunner.class)
public class GroupPathViewTest {

    @Test
    public void groupsRemovedFromThePathAreLeftOutOfTheBar() {
        // The theme is set on the not-yet-created activity before setup() runs onCreate, so views
        // inflated later take their attributes from it.
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        GroupDBAdapter groups = AdapterLocator.getInstance().getGroupDb();
        // Db is stored as a child of Prod, and then Prod is removed, so Db keeps a parent id that
        // points at no stored group.
        long prod = groups.add(new GroupDBModel("Prod"));
        GroupDBModel db = new GroupDBModel("Db");
        db.setParentGroupId(prod);
        long dbId = groups.add(db);
        groups.removeItemByLocalId(prod);

        LinearLayout parent = new LinearLayout(activity);
        // The click callback does nothing because only the rendered entries are checked; the last
        // constructor argument is left null.
        GroupPathView path = new GroupPathView(activity, parent, view -> { }, null);
        LinearLayout items = parent.findViewById(R.id.path_items_lin_lay);
        // Its parent gone: the root entry, a separator and "Db".
        path.setCurrentGroup(dbId);
        assertEquals(3, items.getChildCount());
        // Index 2 is the entry after the root and the separator, and its header_text must read Db.
        assertEquals("Db", ((TextView) items.getChildAt(2).findViewById(R.id.header_text)).getText().toString());
        // The current group itself gone: the root entry alone.
        path.setCurrentGroup(prod);
        assertEquals(1, items.getChildCount());
    }
}
