/*
 * Fragment pager adapter backed by its own list, which setItems fills. Page titles are fixed by
 * position and do not depend on which fragment is stored there.
 */
package app.snippets;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

class TargetPagerAdapter extends androidx.fragment.app.FragmentPagerAdapter {

    private final List<Fragment> items;

    TargetPagerAdapter(FragmentManager fm) {
        super(fm);
        items = new ArrayList<>(2);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is "Hosts" and every other position is "Terminals"; PickerFragment adds the
        // hosts list first to match.
        return position == 0 ? "Hosts" : "Terminals";
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return items.get(position);
    }

    /**
     * Copies the given fragments into the adapter's list, replacing any earlier ones.
     * PickerFragment calls this before attaching the adapter to its pager.
     */
    void setItems(Collection<Fragment> items) {
        this.items.clear();
        this.items.addAll(items);
    }
}
