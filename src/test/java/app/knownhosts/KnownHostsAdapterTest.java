/*
 * Binds two KnownHostsAdapter rows into a RecyclerView inside a real activity and checks the text
 * each row shows, how a tap is reported and how selection is counted. The first item has a
 * bracketed address with a port and an alias string. The second has a bare IPv4 address and an
 * empty alias string. Only onItemClick records anything; the long-click and drag callbacks do
 * nothing and return false.
 */
package app.knownhosts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.KnownHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.evletec.HostItemListener;
import app.evletec.OnItemInteractListener;

import static org.robolectric.Shadows.shadowOf;

/**
 * The known hosts list shows each address without its brackets and, under it, the aliases of the
 * saved hosts at that address; a tapped row is reported with its position.
 */
@RunWith(RobolectricTestRunner.class)
public class KnownHostsAdapterTest {

    @Test
    public void rowsShowAddressAndAliasesAndReportTaps() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        List<KnownHostsAdapter.HostItem> items = new ArrayList<>();
        // The header must drop the brackets but keep the port, so "[example.org]:2222" shows as
        // "example.org:2222". The alias string is shown as the footer unchanged.
        items.add(new KnownHostsAdapter.HostItem(new KnownHost(1L, "[example.org]:2222", "ssh-ed25519 AAAA", null), "build box, backup"));
        // An empty alias string means no footer at all: the assertion below expects the footer
        // view to be GONE, not just blank.
        items.add(new KnownHostsAdapter.HostItem(new KnownHost(2L, "10.0.0.7", "ssh-rsa AAAA", null), ""));
        // A one-element array lets the anonymous listener store the tapped position, because a
        // captured local must be effectively final.
        int[] tapped = {-1};
        KnownHostsAdapter adapter = new KnownHostsAdapter(items, new OnItemInteractListener() {
            @Override
            public void onItemClick(int position, HostItemListener listener) {
                tapped[0] = position;
            }

            @Override
            public boolean onItemLongClick(int position, HostItemListener listener) {
                return false;
            }

            @Override
            public boolean onItemDrag(int position, Point point, HostItemListener listener) {
                return false;
            }
        });
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout root = new FrameLayout(activity);
        // A fixed 1080x1920 size gives the list room to lay out both rows, so getChildAt(0) and
        // getChildAt(1) both exist after idling.
        root.addView(list, new FrameLayout.LayoutParams(1080, 1920));
        activity.setContentView(root);
        // Layout runs on the main looper. Idling it binds both rows before they are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Child index matches adapter position here only because the list has not scrolled.
        View first = list.getChildAt(0);
        View second = list.getChildAt(1);
        assertEquals("example.org:2222", ((TextView) first.findViewById(R.id.header_text)).getText().toString());
        assertEquals("build box, backup", ((TextView) first.findViewById(R.id.footer_text)).getText().toString());
        assertEquals("10.0.0.7", ((TextView) second.findViewById(R.id.header_text)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.footer_text).getVisibility());

        // Tapping the second row must reach onItemClick with position 1.
        second.findViewById(R.id.clickable_layout).performClick();
        assertEquals(1, tapped[0]);
        // toggleSelection returns true for a row that was not selected. A count of 1 afterwards
        // also shows that the earlier tap on row 1 did not select that row.
        assertTrue(adapter.toggleSelection(0));
        assertEquals(1, adapter.getSelectedCount());
    }
}
