// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers;

/** The log of one connection's steps; a transport with nothing to log hands out an empty one. */
public class ConnectionLogger {
}
