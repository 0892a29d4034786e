// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.jcraft.jsch.ChannelSftp;
import com.jcraft.jsch.Session;
import com.jcraft.jsch.SftpATTRS;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.server.auditor.ssh.client.sftp.StorageClassProvider;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback;
import com.valmenex.termius.libtermius.wrappers.ConnectionLogger;
import com.valmenex.termius.libtermius.wrappers.SshSessions;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import files.RemoteFile;
import remote.RemoteFileUtils;
import repository.EntityRepository;

/**
 * A host's files over SFTP (JSch): one SSH session and SFTP channel, its requests run one at a
 * time on a thread of their own. Paths are the host's absolute paths.
 */
public class SshFileSystemSessionTransport extends FileSystemSessionTransport {
    private static final int BUFFER_SIZE = 32 * 1024;

    private final Connection connection;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private Session session;
    private ChannelSftp channel;
    private String currentPath = "/";
    private volatile boolean cancelled;

    public SshFileSystemSessionTransport(Connection connection) {
        this.connection = connection;
    }

    @Override
    public AmazonS3Client getS3Client() {
        return null;
    }

    @Override
    public Bucket getS3Bucket() {
        return null;
    }

    /** Opens the session and the SFTP channel; throws on the calling thread when that fails. */
    @Override
    public void connect() {
        try {
            session = SshSessions.open(connection);
            channel = (ChannelSftp) session.openChannel("sftp");
            channel.connect();
            currentPath = channel.pwd();
        } catch (Exception e) {
            disconnect();
            throw new IllegalStateException(e.getMessage(), e);
        }
    }

    @Override
    public void disconnect() {
        if (channel != null) {
            channel.disconnect();
        }
        if (session != null) {
            session.disconnect();
        }
    }

    @Override
    public void dispose() {
        executor.shutdown();
    }

    @Override
    public boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    @Override
    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public ConnectionLogger getLogger() {
        return new ConnectionLogger();
    }

    @Override
    public void transferDirectory(int direction, boolean isLastFileEntry, String path,
                                  OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            try {
                if (stat(path) == null) {
                    channel.mkdir(path);
                }
                listener.onFileTransferred(direction, isLastFileEntry);
            } catch (Exception e) {
                listener.onError(0);
            }
        });
    }

    @Override
    public void makeDirectory(String path, OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            try {
                channel.mkdir(absolute(path));
                listener.onMkDirRequestFinished("");
            } catch (Exception e) {
                listener.onMkDirRequestFinished(String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void rename(String path, String newPath, OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            try {
                channel.rename(absolute(path), absolute(newPath));
                listener.onRenameRequestFinished("");
            } catch (Exception e) {
                listener.onRenameRequestFinished(String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void remove(String path, boolean isDir, OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            String error = "";
            try {
                if (isDir) {
                    channel.rmdir(absolute(path));
                } else {
                    channel.rm(absolute(path));
                }
            } catch (Exception e) {
                error = String.valueOf(e.getMessage());
            }
            if (isDir) {
                listener.onRmDirRequestFinished(error, path, () -> { });
            } else {
                listener.onRmRequestFinished(error, path);
            }
        });
    }

    @Override
    public void cancelTransferring() {
        cancelled = true;
    }

    @Override
    public IFileStreamController getFileReader(String path, IReadFileCallback readCallback) {
        return new IFileStreamController() {
            private volatile boolean stopped;

            @Override
            public void start() {
                try (InputStream in = channel.get(absolute(path))) {
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int count;
                    while (!stopped && (count = in.read(buffer)) != -1) {
                        readCallback.onData(buffer, count);
                    }
                } catch (Exception e) {
                    readCallback.onError(e.getMessage());
                    return;
                }
                if (stopped) {
                    readCallback.onError("Cancelled");
                } else {
                    readCallback.onFinished();
                }
            }

            @Override
            public void write(byte[] buffer, int count) {
                throw new UnsupportedOperationException("A reader does not write");
            }

            @Override
            public void close() {
            }

            @Override
            public void cancel() {
                stopped = true;
            }
        };
    }

    @Override
    public IFileStreamController getFileWriter(String path, int flags, IWriteFileCallback writeCallback) {
        final OutputStream out;
        try {
            out = channel.put(absolute(path), ChannelSftp.OVERWRITE);
        } catch (Exception e) {
            return null;
        }
        return new IFileStreamController() {
            private boolean failed;

            @Override
            public void start() {
            }

            @Override
            public void write(byte[] buffer, int count) {
                try {
                    out.write(buffer, 0, count);
                } catch (Exception e) {
                    failed = true;
                }
            }

            @Override
            public void close() {
                try {
                    out.close();
                } catch (Exception e) {
                    failed = true;
                }
                if (failed) {
                    writeCallback.onError("Write failed: " + path);
                } else {
                    writeCallback.onFinished();
                }
            }

            @Override
            public void cancel() {
                try {
                    out.close();
                } catch (Exception ignored) {
                    // the partial file stays; the transfer is reported as failed
                }
            }
        };
    }

    @Override
    public void changePath(String path, OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            currentPath = absolute(path);
            listener.onGetPathRequestFinished(currentPath);
        });
    }

    @Override
    public void changeStorageClass(String absPath, StorageClass storageClass, StorageClassProvider.Callback callback) {
    }

    @Override
    public void changeMode(String path, int mode, OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            try {
                channel.chmod(mode, absolute(path));
                listener.onChangeModeRequestFinished("");
            } catch (Exception e) {
                listener.onChangeModeRequestFinished(String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void listPath(EntityRepository sortType, List<RemoteFile> entries, String path,
                         OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            String folder = absolute(path);
            try {
                entries.addAll(list(folder));
                RemoteFileUtils.INSTANCE.sort(entries, folder, sortType);
                listener.onLsRequestFinished(new ArrayList<>(entries), "");
            } catch (Exception e) {
                listener.onLsRequestFinished(new ArrayList<>(), String.valueOf(e.getMessage()));
            }
        });
    }

    /** Sizes the entries and everything inside the folders among them. */
    @Override
    public void prepareListForDeleteAndGet(int direction, boolean isFilesForRemoving, boolean betweenHosts,
                                           String absPath, List<RemoteFile> initialEntries,
                                           OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            long size = 0;
            List<String> folders = new ArrayList<>();
            for (RemoteFile entry : initialEntries) {
                if (entry.isDirectory()) {
                    folders.add(join(absolute(absPath), entry.getName()));
                } else {
                    size += entry.getSize();
                }
            }
            try {
                while (!folders.isEmpty()) {
                    String folder = folders.remove(0);
                    for (RemoteFile child : list(folder)) {
                        if (child.isDirectory()) {
                            folders.add(join(folder, child.getName()));
                        } else {
                            size += child.getSize();
                        }
                    }
                }
            } catch (Exception e) {
                listener.onError(0);
                return;
            }
            if (!isFilesForRemoving) {
                listener.onRequestSizeExecuted(direction, betweenHosts, absPath, size);
            }
        });
    }

    /**
     * Copies one entry. Towards the device's own storage (directions 2 and 4) the file is written
     * straight into the destination's private folder; otherwise the destination's writer takes it.
     */
    @Override
    public void transferFile(int direction, String absoluteSourcePath, String sourcePath, String destinationPath,
                             boolean isLastFile, boolean isDirectory, SftpManager sourceSftpManager,
                             SftpManager destinationSftpManager, SftpProgressMonitor monitor,
                             OnLibTermiusSftpSessionActionListener listener) {
        cancelled = false;
        DocumentFile localRoot = destinationSftpManager.getFileSystemSession().getTransport().getLocalRootFile();
        if (isDirectory || localRoot == null) {
            executor.execute(() -> {
                if (isDirectory) {
                    destinationSftpManager.getFileSystemSession().transferDirectory(direction, isLastFile,
                            destinationPath, listener);
                } else {
                    new SftpFileTransfer(direction, absoluteSourcePath, sourcePath, destinationPath, isLastFile,
                            sourceSftpManager, destinationSftpManager, monitor, listener).startTransfer();
                }
            });
            return;
        }
        executor.execute(() -> {
            File target = new File(Uri.parse(localRoot.getUri().toString()).getPath(), destinationPath);
            try (InputStream in = channel.get(absolute(absoluteSourcePath));
                 OutputStream out = new FileOutputStream(target)) {
                SftpATTRS attrs = channel.stat(absolute(absoluteSourcePath));
                monitor.onInit(direction, sourcePath, destinationPath, attrs.getSize());
                byte[] buffer = new byte[BUFFER_SIZE];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                    if (cancelled || !monitor.onProgress(count)) {
                        listener.onError(0);
                        return;
                    }
                }
            } catch (Exception e) {
                listener.onError(0);
                return;
            }
            monitor.onEnd();
            listener.onFileTransferred(direction, isLastFile);
        });
    }

    @Override
    public void getGetSizeFileModels(int direction, boolean betweenHosts, String path, List<RemoteFile> entries,
                                     OnLibTermiusSftpSessionActionListener listener) {
        prepareListForDeleteAndGet(direction, false, betweenHosts, path, entries, listener);
    }

    @Override
    public void requestHomePath(OnLibTermiusSftpSessionActionListener listener) {
        executor.execute(() -> {
            try {
                listener.onGetHomePathRequestFinished(channel.getHome());
            } catch (Exception e) {
                listener.onGetHomePathRequestFinished(currentPath);
            }
        });
    }

    @Override
    public DocumentFile getLocalCurrentFile() {
        return null;
    }

    @Override
    public DocumentFile getLocalRootFile() {
        return null;
    }

    @Override
    public void fetchStorageClass(String key, StorageClassProvider.Callback callback) {
    }

    private SftpATTRS stat(String path) {
        try {
            return channel.stat(absolute(path));
        } catch (Exception e) {
            return null;
        }
    }

    /** The folder's entries without "." and "..". */
    private List<RemoteFile> list(String folder) throws Exception {
        List<RemoteFile> result = new ArrayList<>();
        Vector<?> listing = channel.ls(folder);
        for (Object item : listing) {
            ChannelSftp.LsEntry entry = (ChannelSftp.LsEntry) item;
            String name = entry.getFilename();
            if (".".equals(name) || "..".equals(name)) {
                continue;
            }
            SftpATTRS attrs = entry.getAttrs();
            result.add(new RemoteFile(name, join(folder, name), attrs.getSize(), attrs.isDir(),
                    attrs.getMTime() * 1000L, null));
        }
        return result;
    }

    private String absolute(String path) {
        return path.startsWith("/") ? path : join(currentPath, path);
    }

    private static String join(String folder, String name) {
        return folder.endsWith("/") ? folder + name : folder + "/" + name;
    }
}
