package app.vault;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.room.AppDatabase;
import com.server.auditor.ssh.client.widget.ProgressView;
import com.server.auditor.ssh.client.widget.VaultFilterBottomSheet;
import com.server.auditor.ssh.client.widget.VaultFilterItemView;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Unchecking a vault in the filter sheet changes which items the lists keep. */
@RunWith(RobolectricTestRunner.class)
public class VaultItemFilterTest {

    @Test
    public void uncheckingTheTeamVaultShowsThePersonalGroupsInstead() throws Exception {
        AppDatabase.getInstance(RuntimeEnvironment.getApplication()).getOpenHelper().getWritableDatabase().execSQL(
                "INSERT INTO vaults (id, name, remote_id, sort_order, owner, is_personal, selected) VALUES (?, ?, ?, ?, ?, ?, ?)",
                new Object[]{7L, "Team vault", 7L, 1, "Owner", 0, 1});
        GroupDBModel home = new GroupDBModel("Home");
        GroupDBModel servers = new GroupDBModel("Servers");
        servers.setEncryptedWith(7L);
        VaultItemFilter filter = VaultItemFilter.Companion.getInstance();
        assertEquals(List.of(servers), filter.filterGroups(List.of(home, servers)));

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        int[] counter = {-10};
        VaultFilterBottomSheet sheet = new VaultFilterBottomSheet(new ProgressView() {
            @Override
            public void showLoading() {
            }

            @Override
            public void setProgress(int progress) {
                counter[0] = progress;
            }
        }, false);
        sheet.show(activity.getSupportFragmentManager(), "vaults");
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = sheet.requireView().findViewById(R.id.vaults_list_section);
        waitFor(() -> rows.getChildCount() == 2);

        View teamRow = null;
        for (int i = 0; i < rows.getChildCount(); i++) {
            VaultFilterItemView row = (VaultFilterItemView) rows.getChildAt(i);
            if (row.getCurrentVaultFilterItem().getVaultId() == 7L) teamRow = row;
        }
        teamRow.performClick();
        waitFor(() -> counter[0] == 1);

        assertEquals(List.of(home), filter.filterGroups(List.of(home, servers)));
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(true, condition.getAsBoolean());
    }
}
