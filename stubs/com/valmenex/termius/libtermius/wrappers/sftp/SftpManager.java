// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.server.auditor.ssh.client.sftp.SizeResultCallback;
import com.server.auditor.ssh.client.sftp.TransferEndpoint;

import java.util.ArrayList;
import java.util.List;

import files.RemoteFile;
import repository.EntityRepository;

/**
 * The file-system side of one SFTP pane, over its session's transport. Answers go to the pane's
 * listener; a transfer copies each chosen entry from one manager's storage into the other's.
 */
public class SftpManager implements TransferEndpoint {
    private final FileSystemSession fileSystemSession;
    private Connection sshConnection;
    private OnLibTermiusSftpSessionActionListener listener;
    private String path = "/";

    public SftpManager(FileSystemSession fileSystemSession) {
        this.fileSystemSession = fileSystemSession;
    }

    public SftpManager(FileSystemSession fileSystemSession, Connection sshConnection,
                       OnLibTermiusSftpSessionActionListener listener) {
        this(fileSystemSession);
        this.sshConnection = sshConnection;
        this.listener = listener;
    }

    public FileSystemSession getFileSystemSession() {
        return fileSystemSession;
    }

    /** The folder the pane shows; ls lists it. */
    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public Connection getSshConnection() {
        return sshConnection;
    }

    @Override
    public boolean putPath(String command) {
        // A file-system session has no terminal of its own to type into.
        return false;
    }

    @Override
    public boolean isS3Manager() {
        return fileSystemSession.getTransport().getS3Bucket() != null;
    }

    @Override
    public void ls() {
        fileSystemSession.getTransport().listPath(EntityRepository.Name, new ArrayList<>(), path, listener);
    }

    @Override
    public void rename(String oldPath, String newPath) {
        fileSystemSession.getTransport().rename(oldPath, newPath, listener);
    }

    @Override
    public void calculateSizeChosen(String folder, List<RemoteFile> items, SizeResultCallback callback) {
        fileSystemSession.getTransport().prepareListForDeleteAndGet(0, false, false, folder,
                new ArrayList<>(items), new ListenerAdapter(listener) {
                    @Override
                    public void onRequestSizeExecuted(int direction, boolean betweenHosts, String p, long size) {
                        callback.onSizeKnown(size);
                    }
                });
    }

    public void cancelTransferring() {
        fileSystemSession.getTransport().cancelTransferring();
    }

    public void startTransferFromLocalToLocal(String sourceFolder, String targetFolder, List<RemoteFile> items,
                                              SftpManager targetFS, SftpManager sourceFS,
                                              SftpProgressMonitor monitor) {
        transfer(3, sourceFolder, targetFolder, items, this, sourceFS, monitor);
    }

    /** This manager holds the files (the local side); they go to sourceFS, the other tab's storage. */
    public void startTransferFilesFromLocalStorageToRemoteHost(int op, String sourceFolder, String targetFolder,
                                                               SftpManager targetFS, SftpManager sourceFS,
                                                               List<RemoteFile> items, SftpProgressMonitor monitor) {
        transfer(op, sourceFolder, targetFolder, items, targetFS, sourceFS, monitor);
    }

    public void startTransferFilesFromRemoteHostToLocalStorage(int op, String sourceFolder, List<RemoteFile> items,
                                                               String targetFolder, SftpManager targetFS,
                                                               SftpManager sourceFS, SftpProgressMonitor monitor) {
        transfer(op, sourceFolder, targetFolder, items, targetFS, sourceFS, monitor);
    }

    public void startTransferFilesBetweenRemoteHosts(int op, String sourceFolder, String targetFolder,
                                                     SftpManager from, SftpManager to, List<RemoteFile> items,
                                                     SftpProgressMonitor monitor) {
        transfer(op, sourceFolder, targetFolder, items, from, to, monitor);
    }

    /**
     * Copies the entries of sourceFolder in from's storage into targetFolder of to's storage, one
     * after another; the whole size is set on the monitor first. The target tab lists again at the end.
     */
    private void transfer(int op, String sourceFolder, String targetFolder, List<RemoteFile> items,
                          SftpManager from, SftpManager to, SftpProgressMonitor monitor) {
        FileSystemSessionTransport source = from.fileSystemSession.getTransport();
        source.prepareListForDeleteAndGet(op, false, false, sourceFolder, new ArrayList<>(items),
                new ListenerAdapter(from.listener) {
                    @Override
                    public void onRequestSizeExecuted(int direction, boolean betweenHosts, String p, long size) {
                        monitor.setTotal(size);
                        next(op, sourceFolder, targetFolder, new ArrayList<>(items), 0, from, to, monitor);
                    }
                });
    }

    private void next(int op, String sourceFolder, String targetFolder, List<RemoteFile> items, int index,
                      SftpManager from, SftpManager to, SftpProgressMonitor monitor) {
        RemoteFile item = items.get(index);
        boolean last = index == items.size() - 1;
        String sourcePath = join(sourceFolder, item.getName());
        from.fileSystemSession.getTransport().transferFile(op, sourcePath, item.getName(),
                join(targetFolder, item.getName()), last, item.isDirectory(), from, to, monitor,
                new ListenerAdapter(to.listener) {
                    @Override
                    public void onFileTransferred(int direction, boolean isLastFileEntry) {
                        if (isLastFileEntry) {
                            if (to.listener != null) {
                                to.listener.onFileTransferred(direction, true);
                            }
                        } else {
                            next(op, sourceFolder, targetFolder, items, index + 1, from, to, monitor);
                        }
                    }
                });
    }

    private static String join(String folder, String name) {
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }

    /** Hands every answer on to the pane's listener, except the ones a request overrides. */
    private static class ListenerAdapter implements OnLibTermiusSftpSessionActionListener {
        private final OnLibTermiusSftpSessionActionListener target;

        ListenerAdapter(OnLibTermiusSftpSessionActionListener target) {
            this.target = target;
        }

        @Override
        public void onFileTransferred(int direction, boolean isLastFileEntry) {
            if (target != null) target.onFileTransferred(direction, isLastFileEntry);
        }

        @Override
        public void onError(int code) {
            if (target != null) target.onError(code);
        }

        @Override
        public void onMkDirRequestFinished(String error) {
            if (target != null) target.onMkDirRequestFinished(error);
        }

        @Override
        public void onRenameRequestFinished(String error) {
            if (target != null) target.onRenameRequestFinished(error);
        }

        @Override
        public void onRmDirRequestFinished(String error, String p, Runnable onRemoved) {
            if (target != null) target.onRmDirRequestFinished(error, p, onRemoved);
        }

        @Override
        public void onRmRequestFinished(String error, String p) {
            if (target != null) target.onRmRequestFinished(error, p);
        }

        @Override
        public void onGetPathRequestFinished(String p) {
            if (target != null) target.onGetPathRequestFinished(p);
        }

        @Override
        public void onGetHomePathRequestFinished(String p) {
            if (target != null) target.onGetHomePathRequestFinished(p);
        }

        @Override
        public void onChangeModeRequestFinished(String error) {
            if (target != null) target.onChangeModeRequestFinished(error);
        }

        @Override
        public void onLsRequestFinished(List<RemoteFile> entries, String error) {
            if (target != null) target.onLsRequestFinished(entries, error);
        }

        @Override
        public void onRequestSizeExecuted(int direction, boolean betweenHosts, String p, long size) {
            if (target != null) target.onRequestSizeExecuted(direction, betweenHosts, p, size);
        }
    }
}
