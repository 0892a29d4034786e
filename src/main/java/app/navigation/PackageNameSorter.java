/*
 * Orders snippet packages alphabetically by label.
 */
package app.navigation;

import com.server.auditor.ssh.client.models.PackageItem;

import java.util.Comparator;

/** Snippet packages by label, ignoring case; a package without a label comes first. */
public class PackageNameSorter implements Comparator<PackageItem> {

    @Override
    public int compare(PackageItem a, PackageItem b) {
        String first = a.getLabel();
        String second = b.getLabel();
        if (first == null || second == null) {
            // Null sorts first, and two packages without labels compare equal.
            return first == null ? (second == null ? 0 : -1) : 1;
        }
        // Case is ignored, so "alpha" and "Alpha" compare equal and keep their list order in a
        // stable sort.
        return first.compareToIgnoreCase(second);
    }
}
