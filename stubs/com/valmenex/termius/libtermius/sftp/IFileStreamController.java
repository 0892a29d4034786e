// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.sftp;

/**
 * A file stream opened by a transport. A reader sends its data to its IReadFileCallback once
 * started; a writer takes the data given to write and stores it when closed.
 */
public interface IFileStreamController {
    void start();

    void write(byte[] buffer, int count);

    void close();

    void cancel();
}
