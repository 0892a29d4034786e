/*
 * Casts both arguments to ListItem, so any other element type throws ClassCastException, and
 * delegates to ListItemKeys.compareDates.
 */
package comparators;

import app.evletec.ListItem;

import java.util.Comparator;

/**
 * Host list order newest first. Raw Comparator: elements must be ListItem rows.
 */
public class DateSortComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return ListItemKeys.compareDates((ListItem) a, (ListItem) b);
    }
}
