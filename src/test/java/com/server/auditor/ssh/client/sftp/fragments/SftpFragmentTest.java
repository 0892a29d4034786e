package com.server.auditor.ssh.client.sftp.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.DatabaseProvider;
import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter;
import com.server.auditor.ssh.client.database.models.HostDBModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SftpFragmentTest {

    @Test
    public void localPaneListsTheFolderAndGoesIntoAndOutOfSubfolders() throws IOException {
        Robolectric.setupContentProvider(DatabaseProvider.class, DatabaseProvider.AUTHORITY);
        long hostId = new HostsDBAdapter(RuntimeEnvironment.getApplication().getContentResolver())
                .add(new HostDBModel("web", "localhost"));
        File root = new File(RuntimeEnvironment.getApplication().getFilesDir(), "private");
        new File(root, "logs").mkdirs();
        new File(root, "notes.txt").createNewFile();
        new File(root, "logs/app.log").createNewFile();

        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(R.style.AppTheme);
        AppCompatActivity activity = controller.setup().get();
        SftpFragment fragment = new SftpFragment();
        fragment.setSelectedHosts(new ArrayList<>());
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        ListView local = activity.findViewById(R.id.sftp_local_list);

        assertEquals(List.of("logs", "notes.txt"), waitForNames(local, 2));

        local.performItemClick(null, 0, 0);
        assertEquals(List.of("app.log"), waitForNames(local, 1));
        assertEquals("logs", ((TextView) activity.findViewById(R.id.sftp_local_path)).getText().toString());

        assertFalse(fragment.onBackPressed());
        assertEquals(List.of("logs", "notes.txt"), waitForNames(local, 2));

        TextView remoteTitle = activity.findViewById(R.id.sftp_remote_title);
        assertEquals("Choose host", remoteTitle.getText().toString());
        fragment.openHost(hostId);
        assertEquals("web", remoteTitle.getText().toString());
        assertFalse(fragment.onBackPressed());
        assertTrue(fragment.onBackPressed());
    }

    /** The local session answers on its own thread; waits until the pane shows that many rows. */
    private static List<String> waitForNames(ListView list, int count) {
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            List<String> names = new ArrayList<>();
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                names.add(((File) list.getAdapter().getItem(i)).getName());
            }
            if (names.size() == count || System.currentTimeMillis() > deadline) {
                return names;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return names;
            }
        }
    }
}
