/*
 * The constant names are the stored values, so renaming one loses saved choices.
 */
package sorting;

/** How lists (hosts, keychain, snippets) are sorted; the stored preference is the name. */
public enum SortType {
    ByName, ByDate
}
