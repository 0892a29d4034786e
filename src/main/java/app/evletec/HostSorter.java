/*
 * Picks list comparators by the sort type saved in shared preferences, which is read again on
 * every call, so a changed preference takes effect on the next sort. Each sort type has a primary
 * comparator and a secondary one. Only ByName and ByDate are registered in the two tables.
 */
package app.evletec;

import com.server.auditor.ssh.client.app.TermiusStorage;

import comparators.DateSortComparator;
import comparators.DateTieComparator;
import comparators.NameSortComparator;
import comparators.NameTieComparator;

import sorting.SortType;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class HostSorter {

    public static final SortType defaultSort = SortType.ByName;
    private static final Map<SortType, Comparator> primaryComparators = new HashMap<>();
    private static final Map<SortType, Comparator> secondaryComparators = new HashMap<>();

    static {
        primaryComparators.put(defaultSort, new NameSortComparator());
        primaryComparators.put(SortType.ByDate, new DateSortComparator());
        secondaryComparators.put(defaultSort, new NameTieComparator());
        secondaryComparators.put(SortType.ByDate, new DateTieComparator());
    }

    /**
     * Falls back to ByName when nothing is stored. A stored name that matches no SortType makes
     * valueOf throw IllegalArgumentException.
     */
    public static SortType getSortType() {
        return SortType.valueOf(TermiusStorage.getInstance().getSharedPreferences()
                .getString("hosts_sort_type", defaultSort.name()));
    }

    public static void sortSecondary(List list) {
        Collections.sort(list, getSecondaryComparator());
    }

    public static void sortPrimary(List list) {
        Collections.sort(list, getPrimaryComparator());
    }

    /**
     * Returns null for a sort type with no entry, in which case Collections.sort falls back to
     * natural ordering.
     */
    public static Comparator getPrimaryComparator() {
        return primaryComparators.get(getSortType());
    }

    public static Comparator getSecondaryComparator() {
        return secondaryComparators.get(getSortType());
    }
}
