package sorting;

import android.view.Menu;
import android.view.MenuItem;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;

/**
 * The "sort by name / by date" menu entries of a list: keeps the chosen order in the preferences
 * under the list's own key, checks the matching entry, and asks the list to reload on a change.
 */
public class SortMenuHelper {

    public static final SortType DEFAULT_SORT_TYPE = SortType.ByName;

    private final String preferenceKey;
    private final Runnable onSortChanged;

    public SortMenuHelper(String preferenceKey, Runnable onSortChanged) {
        this.preferenceKey = preferenceKey;
        this.onSortChanged = onSortChanged;
    }

    /** Stores the order the picked entry names and reloads the list; other ids are ignored. */
    public void onSortItemSelected(int itemId) {
        SortType sortType;
        if (itemId == R.id.sort_type_by_date) {
            sortType = SortType.ByDate;
        } else if (itemId == R.id.sort_type_by_name) {
            sortType = SortType.ByName;
        } else {
            return;
        }
        TermiusStorage.getInstance().getPreferences().edit().putString(preferenceKey, sortType.name()).apply();
        onSortChanged.run();
    }

    /** Checks the entry of the stored order; a menu without the entries is left as it is. */
    public void updateMenu(Menu menu) {
        if (menu == null) {
            return;
        }
        String stored = TermiusStorage.getInstance().getPreferences().getString(preferenceKey, DEFAULT_SORT_TYPE.name());
        int itemId = SortType.ByDate.name().equals(stored) ? R.id.sort_type_by_date : R.id.sort_type_by_name;
        MenuItem item = menu.findItem(itemId);
        if (item != null) {
            item.setChecked(true);
        }
    }
}
