/*
 * Casts both rows to ListItem and orders them by ListItemKeys.compareNames, with headers and other
 * unnamed rows ahead of named ones.
 */
package comparators;

import app.evletec.ListItem;

import java.util.Comparator;

/**
 * Host list order by name, ignoring case. Raw Comparator: elements must be ListItem rows.
 */
public class NameSortComparator implements Comparator {

    @Override
    public int compare(Object a, Object b) {
        return ListItemKeys.compareNames((ListItem) a, (ListItem) b);
    }
}
