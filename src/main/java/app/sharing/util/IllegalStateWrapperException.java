/*
 * Unchecked exception that declares no constructors or members of its own.
 */
package app.sharing.util;

public final class IllegalStateWrapperException extends RuntimeException {
}
