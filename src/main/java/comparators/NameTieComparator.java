/*
 * Orders by name ignoring case. Only when names compare equal, such as "web" and "WEB", does it
 * order by date newest first, with undated rows last.
 */
package comparators;

import app.evletec.ListItem;

import java.util.Comparator;

/**
 * Host list order by name, rows with equal names newest first. Raw Comparator over ListItem rows.
 */
public class NameTieComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        int byName = ListItemKeys.compareNames((ListItem) a, (ListItem) b);
        return byName != 0 ? byName : ListItemKeys.compareDates((ListItem) a, (ListItem) b);
    }
}
