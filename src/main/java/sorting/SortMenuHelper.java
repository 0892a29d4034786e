/*
 * Connects a list's sort menu to a stored preference. onSortItemSelected writes the chosen
 * SortType's name under the key given at construction and then runs the callback that rebuilds the
 * list. updateMenu reads the same key to check the matching item.
 */
package sorting;

import android.view.Menu;
import android.view.MenuItem;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * The sort entries of a list's menu: the chosen order is stored under the list's preference key
 * and the list is rebuilt; the menu shows the stored order checked.
 */
public class SortMenuHelper {

    public static final SortType DEFAULT_SORT_TYPE = SortType.ByName;

    private final String preferenceKey;
    private final Runnable onSortChanged;

    public SortMenuHelper(String preferenceKey, Runnable onSortChanged) {
        this.preferenceKey = preferenceKey;
        this.onSortChanged = onSortChanged;
    }

    public void onSortItemSelected(int itemId) {
        // Any item id other than the by-date entry counts as by name.
        SortType sortType = itemId == R.id.sort_type_by_date ? SortType.ByDate : SortType.ByName;
        TermiusStorage.getInstance().getPreferences().edit().putString(preferenceKey, sortType.name()).apply();
        // apply updates the in-memory preferences at once, so the callback already reads the new
        // order.
        onSortChanged.run();
    }

    public void updateMenu(Menu menu) {
        if (menu == null) return;
        String stored = TermiusStorage.getInstance().getPreferences().getString(preferenceKey, DEFAULT_SORT_TYPE.name());
        // Any stored value other than ByDate, including an unknown one, checks the by-name item.
        MenuItem item = menu.findItem(SortType.ByDate.name().equals(stored) ? R.id.sort_type_by_date : R.id.sort_type_by_name);
        if (item != null) {
            item.setChecked(true);
        }
    }
}
