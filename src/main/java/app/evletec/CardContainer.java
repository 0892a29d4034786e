package app.evletec;

/**
 * A card row (type 8): a title and a line under it, as the bucket list shows a bucket and its
 * region.
 */
public final class CardContainer extends ListItem {

    private final String title;
    private final String subtitle;

    public CardContainer(String title, String subtitle) {
        super(8);
        this.title = title;
        this.subtitle = subtitle;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }
}
