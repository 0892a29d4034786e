/*
 * Abstract class with no members, which supplies nothing but its type.
 */
package app.sharing.util;

public abstract class UnusedBaseH {
}
