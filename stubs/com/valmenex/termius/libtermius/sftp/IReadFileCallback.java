// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.sftp;

/** Receives the bytes of a file as a reader streams them, then the end or an error. */
public interface IReadFileCallback {
    void onData(byte[] buffer, int count);

    void onFinished();

    void onError(String message);
}
