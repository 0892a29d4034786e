/*
 * Implementations remove several identities with a sync choice, or one without it.
 */
package deletion;

/** Deletes identities by local id: a batch, or one at a time. */
public interface IdentityDeleter {

    void deleteItems(long[] ids, boolean shouldSync);

    void deleteItem(long id);
}
