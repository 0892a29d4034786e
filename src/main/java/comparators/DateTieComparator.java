/*
 * Rows compare by date first. Only on a tie, including two rows that both lack a date, do they
 * fall back to case-insensitive names with missing names first.
 */
package comparators;

import app.evletec.ListItem;

import java.util.Comparator;

/**
 * Host list order newest first, rows with equal dates by name. Raw Comparator over ListItem rows.
 */
public class DateTieComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        int byDate = ListItemKeys.compareDates((ListItem) a, (ListItem) b);
        return byDate != 0 ? byDate : ListItemKeys.compareNames((ListItem) a, (ListItem) b);
    }
}
