package terminal;

/** What a terminal session is drawn with: the colour theme its host's settings name. */
public record TerminalSettings(Theme theme) {

    /** A colour theme by its id, as ThemeProvider looks it up. */
    public record Theme(String id) {
    }
}
