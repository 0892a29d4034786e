// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback;

/**
 * Copies one file from the source pane's transport to the destination pane's: the source reader's
 * bytes go to the destination writer, each chunk is counted on the progress monitor (which may stop
 * the copy), and the listener hears onFileTransferred once the writer has stored the file.
 */
public class SftpFileTransfer {
    private final int direction;
    private final String absoluteSourcePath;
    private final String sourcePath;
    private final String destinationPath;
    private final boolean isLastFile;
    private final SftpManager sourceSftpManager;
    private final SftpManager destinationSftpManager;
    private final SftpProgressMonitor progressMonitor;
    private final OnLibTermiusSftpSessionActionListener listener;

    public SftpFileTransfer(int direction, String absoluteSourcePath, String sourcePath, String destinationPath,
                            boolean isLastFile, SftpManager sourceSftpManager, SftpManager destinationSftpManager,
                            SftpProgressMonitor progressMonitor, OnLibTermiusSftpSessionActionListener listener) {
        this.direction = direction;
        this.absoluteSourcePath = absoluteSourcePath;
        this.sourcePath = sourcePath;
        this.destinationPath = destinationPath;
        this.isLastFile = isLastFile;
        this.sourceSftpManager = sourceSftpManager;
        this.destinationSftpManager = destinationSftpManager;
        this.progressMonitor = progressMonitor;
        this.listener = listener;
    }

    public void startTransfer() {
        IWriteFileCallback writeCallback = new IWriteFileCallback() {
            @Override
            public void onFinished() {
                progressMonitor.onEnd();
                listener.onFileTransferred(direction, isLastFile);
            }

            @Override
            public void onError(String message) {
                listener.onError(0);
            }
        };
        final IFileStreamController writer = destinationSftpManager.getFileSystemSession().getTransport()
                .getFileWriter(destinationPath, 0, writeCallback);
        if (writer == null) {
            listener.onError(0);
            return;
        }
        final IFileStreamController[] reader = new IFileStreamController[1];
        reader[0] = sourceSftpManager.getFileSystemSession().getTransport().getFileReader(absoluteSourcePath,
                new IReadFileCallback() {
                    @Override
                    public void onData(byte[] buffer, int count) {
                        writer.write(buffer, count);
                        if (!progressMonitor.onProgress(count)) {
                            reader[0].cancel();
                        }
                    }

                    @Override
                    public void onFinished() {
                        writer.close();
                    }

                    @Override
                    public void onError(String message) {
                        writer.cancel();
                        listener.onError(0);
                    }
                });
        if (reader[0] == null) {
            writer.cancel();
            listener.onError(0);
            return;
        }
        progressMonitor.onInit(direction, sourcePath, destinationPath, 0L);
        reader[0].start();
    }
}
