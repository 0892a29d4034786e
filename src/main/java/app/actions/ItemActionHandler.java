/*
 * An implementer must handle both forms, because a list may use either.
 */
package app.actions;

/** What a list hands the items its user acted on to: several by local id (with a flag), or one. */
public interface ItemActionHandler {
    void handleItems(long[] ids, boolean flag);

    void handleItem(long id);
}
