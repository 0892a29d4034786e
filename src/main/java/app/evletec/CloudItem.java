package app.evletec;

/**
 * The row that opens the cloud (AWS S3) storages in the SFTP connection picker; type 7 maps to
 * ClickableItemHolder.
 */
public final class CloudItem extends ListItem {

    public CloudItem() {
        super(7);
    }
}
