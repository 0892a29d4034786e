/*
 * Holds no data; only its fixed view type sets this row apart.
 */
package items;

import app.evletec.ListItem;

/** The "select host" row at the end of an attached-hosts list; view type 10. */
public final class SelectHostItem extends ListItem {
    public SelectHostItem() {
        super(10);
    }
}
