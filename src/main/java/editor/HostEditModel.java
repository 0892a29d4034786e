package editor;

/** The values of the host form while they are edited; the form's editor rows write into it. */
public class HostEditModel {
    /** Whether Backspace sends Ctrl+H instead of DEL; null while the host keeps its group's choice. */
    public Boolean backspaceType;
}
