/*
 * Checked exception with neither message nor cause; only its type carries meaning.
 */
package app.evletec;

public final class OperationAbortedException extends Exception {
    public OperationAbortedException() {
    }
}
