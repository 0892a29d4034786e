package keyoptions;

/** The options of a key's menu, as the key list view is handed them (the edit screen shows none). */
public class KeyOptions {
}
