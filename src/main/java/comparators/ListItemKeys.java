/*
 * Extracts the sort keys from group and host rows and compares them with nulls handled; the four
 * host list comparators call compareNames and compareDates. Both go through compareNullsFirst,
 * which puts a null key before any string. compareDates negates that result, which reverses the
 * string order and the null placement together. So with dates, newer text comes first and a
 * dateless row such as a header comes last. Example: a host dated text versus a header with null
 * gives compareNullsFirst = 1, negated to -1, so the host sorts first.
 */
package comparators;

import app.evletec.GroupContainer;
import app.evletec.HostContainer;
import app.evletec.ListItem;

import com.server.auditor.ssh.client.models.Host;

/**
 * The name and date that the host list comparators order rows by; rows other than hosts and
 * groups (headers) have neither and sort first.
 */
final class ListItemKeys {

    /**
     * Static helpers only; the class is never instantiated.
     */
    private ListItemKeys() {
    }

    /** A group's title; a host's alias, or its address when the alias is empty. */
    static String name(Object item) {
        if (item instanceof GroupContainer) {
            return ((GroupContainer) item).getGroup().getTitle();
        }
        if (item instanceof HostContainer) {
            Host host = ((HostContainer) item).getHost();
            String alias = host.getAlias();
            // An alias that is null or empty falls back to the host address. If that is null too,
            // the name is null and the row sorts like a header.
            return alias == null || alias.isEmpty() ? host.getHost() : alias;
        }
        return null;
    }

    /** ISO date text, so it orders as a string: a host's last interaction, a group's last update. */
    static String date(Object item) {
        if (item instanceof GroupContainer) {
            return ((GroupContainer) item).getGroup().getUpdatedAtTime();
        }
        if (item instanceof HostContainer) {
            return ((HostContainer) item).getHost().getInteractionDate();
        }
        return null;
    }

    /** Ignores case; a missing key sorts first. */
    static int compareNames(ListItem a, ListItem b) {
        return compareNullsFirst(name(a), name(b), true);
    }

    /** Newest first; a missing date sorts last. */
    static int compareDates(ListItem a, ListItem b) {
        // The negation makes newest first. Example: "2023" versus "2024" gives compareTo < 0,
        // negated > 0, so the 2024 row comes first.
        return -compareNullsFirst(date(a), date(b), false);
    }

    private static int compareNullsFirst(String a, String b, boolean ignoreCase) {
        if (a == null || b == null) {
            // Both null gives 0, only a null gives -1, only b null gives 1.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return ignoreCase ? a.compareToIgnoreCase(b) : a.compareTo(b);
    }
}
