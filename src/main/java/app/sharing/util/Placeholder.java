/*
 * An empty abstract class with no fields or methods of its own.
 */
package app.sharing.util;

public abstract class Placeholder {
}
