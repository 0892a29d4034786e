/*
 * The three kinds of session the session service tracks.
 */
package types;

/** The kinds of session the session service keeps. */
public enum SessionType {
    Terminal,
    FileSystem,
    Background
}
