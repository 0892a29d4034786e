/*
 * Returns a new empty ArrayList on each call, so callers never share a list.
 */
package util;

import java.util.ArrayList;
import java.util.List;

/** New mutable lists. */
public final class ListFactory {

    private ListFactory() {
    }

    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
