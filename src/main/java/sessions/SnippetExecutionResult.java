/*
 * Immutable value pair: the output text and exit status are set once in the constructor and only
 * read through the getters afterwards.
 */
package sessions;

/** What a snippet run in a terminal printed and how it ended, kept per terminal id. */
public class SnippetExecutionResult {
    private final String output;
    private final int exitStatus;

    public SnippetExecutionResult(String output, int exitStatus) {
        this.output = output;
        this.exitStatus = exitStatus;
    }

    public String getOutput() {
        return output;
    }

    public int getExitStatus() {
        return exitStatus;
    }
}
