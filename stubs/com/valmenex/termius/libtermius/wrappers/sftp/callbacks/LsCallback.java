// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp.callbacks;

import java.util.List;

import files.RemoteFile;

public interface LsCallback {
    void lsFinishedSuccess(List<RemoteFile> foundEntriesByLs);

    void lsFinishedError();
}
