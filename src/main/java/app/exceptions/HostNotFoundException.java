/*
 * A checked exception that carries only a message, so any caller that throws it must declare or
 * catch it.
 */
package app.exceptions;

/** A host the caller named by its local id is not in the database (any more). */
public class HostNotFoundException extends Exception {
    public HostNotFoundException(String message) {
        super(message);
    }
}
