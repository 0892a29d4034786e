package app.evletec;

/** How a host list is laid out. */
public final class ListSettings {

    private ListSettings() {
    }

    /** The list's display mode; Common is the plain one-row-per-item list. */
    public enum DisplayMode {
        Common
    }
}
