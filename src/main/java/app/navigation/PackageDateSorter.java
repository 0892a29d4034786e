/*
 * Orders snippet packages by their update-time strings.
 */
package app.navigation;

import com.server.auditor.ssh.client.models.PackageItem;

import java.util.Comparator;

/**
 * Snippet packages newest first by their server update time; packages not synced yet come first.
 */
public class PackageDateSorter implements Comparator<PackageItem> {

    @Override
    public int compare(PackageItem a, PackageItem b) {
        String first = a.getUpdatedAtTime();
        String second = b.getUpdatedAtTime();
        if (first == null || second == null) {
            // Null sorts before non-null, and two nulls are equal.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        // The arguments are swapped for descending order; this is string order, so it is
        // chronological only when all times share one fixed-width format.
        return second.compareTo(first);
    }
}
