// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.sftp;

/** Told when a writer has stored every byte, or has failed. */
public interface IWriteFileCallback {
    void onFinished();

    void onError(String message);
}
