/*
 * Checks HostSorter's two sort entry points on hand-built rows. The order is chosen through the
 * saved "hosts_sort_type" preference that the sorter reads.
 */
package app.evletec;

import static org.junit.Assert.assertEquals;

import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HostSorterTest {

    private static HostContainer host(String alias, String interactionDate) {
        // Every host has the same address, so only the alias and the interaction date can decide
        // the order.
        Host host = new Host("example.org");
        host.setAlias(alias);
        host.setInteractionDate(interactionDate);
        return new HostContainer(host);
    }

    private static List<String> aliases(List<HostContainer> rows) {
        List<String> aliases = new ArrayList<>();
        for (HostContainer row : rows) {
            aliases.add(row.getHost().getAlias());
        }
        return aliases;
    }

    private static void saveSort(String sortType) {
        // commit() writes at once, so the sort that runs right after sees the new type.
        TermiusStorage.getInstance().getSharedPreferences().edit().putString("hosts_sort_type", sortType).commit();
    }

    @Test
    public void byNameIgnoresCaseAndBreaksTiesNewestFirst() {
        saveSort("ByName");
        List<HostContainer> rows = new ArrayList<>(Arrays.asList(
                host("web", "2024-01-01T00:00:00"), host("Db", "2024-01-01T00:00:00"),
                host("db", "2024-03-01T00:00:00")));
        HostSorter.sortSecondary(rows);
        // db and Db tie by name once case is ignored, and db's later date (March against January)
        // puts it first.
        assertEquals(Arrays.asList("db", "Db", "web"), aliases(rows));
    }

    @Test
    public void byDateShowsRecentlyUsedHostsFirst() {
        saveSort("ByDate");
        List<HostContainer> rows = new ArrayList<>(Arrays.asList(
                host("old", "2023-05-01T00:00:00"), host("new", "2024-05-01T00:00:00"), host("never", null)));
        HostSorter.sortPrimary(rows);
        // The newest date comes first, and a host that was never used (null date) comes last.
        assertEquals(Arrays.asList("new", "old", "never"), aliases(rows));
    }
}
