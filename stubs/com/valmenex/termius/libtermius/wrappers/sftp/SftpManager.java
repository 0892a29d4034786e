// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

/** The file-system side of one SFTP pane, over its session's transport. */
public class SftpManager {
    private final FileSystemSession fileSystemSession;

    public SftpManager(FileSystemSession fileSystemSession) {
        this.fileSystemSession = fileSystemSession;
    }

    public FileSystemSession getFileSystemSession() {
        return fileSystemSession;
    }
}
