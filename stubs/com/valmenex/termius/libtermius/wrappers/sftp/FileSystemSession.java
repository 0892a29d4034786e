// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

/** An open file-system session: the transport that does the work for one SFTP pane. */
public class FileSystemSession {
    private final FileSystemSessionTransport transport;

    public FileSystemSession(FileSystemSessionTransport transport) {
        this.transport = transport;
    }

    public FileSystemSessionTransport getTransport() {
        return transport;
    }

    public String getCurrentPath() {
        return transport.getCurrentPath();
    }

    public void transferDirectory(int direction, boolean isLastFileEntry, String path,
                                  OnLibTermiusSftpSessionActionListener sftpActionsListener) {
        transport.transferDirectory(direction, isLastFileEntry, path, sftpActionsListener);
    }
}
