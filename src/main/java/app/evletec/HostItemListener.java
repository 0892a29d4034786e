package app.evletec;

/** Handed to row listeners so they can show a row's new selection state on its holder. */
public interface HostItemListener {
    void animateSelection(boolean checked, long delay);
}
