// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

import androidx.documentfile.provider.DocumentFile;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.Bucket;
import com.amazonaws.services.s3.model.StorageClass;
import com.server.auditor.ssh.client.sftp.SftpProgressMonitor;
import com.server.auditor.ssh.client.sftp.StorageClassProvider;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;
import com.valmenex.termius.libtermius.sftp.IWriteFileCallback;
import com.valmenex.termius.libtermius.wrappers.ConnectionLogger;

import java.util.List;

import files.RemoteFile;
import repository.EntityRepository;

/**
 * One kind of file storage behind an SFTP pane (a remote host over SFTP, an S3 bucket, the app's
 * private folder). Requests answer through the OnLibTermiusSftpSessionActionListener they are given.
 */
public abstract class FileSystemSessionTransport {
    public abstract AmazonS3Client getS3Client();

    public abstract Bucket getS3Bucket();

    public abstract void connect();

    public abstract void disconnect();

    public abstract void dispose();

    public abstract boolean isConnected();

    public abstract String getCurrentPath();

    public abstract ConnectionLogger getLogger();

    public abstract void transferDirectory(int direction, boolean isLastFileEntry, String path,
                                           OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void makeDirectory(String path, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void rename(String path, String newPath, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void remove(String path, boolean isDir, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void cancelTransferring();

    public abstract IFileStreamController getFileReader(String path, IReadFileCallback readCallback);

    public abstract IFileStreamController getFileWriter(String path, int flags, IWriteFileCallback writeCallback);

    public abstract void changePath(String path, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void changeStorageClass(String absPath, StorageClass storageClass, StorageClassProvider.Callback callback);

    public abstract void changeMode(String path, int mode, OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void listPath(EntityRepository sortType, List<RemoteFile> fileSystemEntries, String path,
                                  OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void prepareListForDeleteAndGet(int direction, boolean isFilesForRemoving,
                                                    boolean isFileTransferBetweenRemoteHosts, String absPath,
                                                    List<RemoteFile> initialFileSystemEntries,
                                                    OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void transferFile(int direction, String absoluteSourcePath, String sourcePath, String destinationPath,
                                      boolean isLastFile, boolean isDirectory, SftpManager sourceSftpManager,
                                      SftpManager destinationSftpManager, SftpProgressMonitor sftpProgressMonitor,
                                      OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void getGetSizeFileModels(int direction, boolean isFileTransferBetweenRemoteHosts, String path,
                                              List<RemoteFile> fileSystemEntries,
                                              OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract void requestHomePath(OnLibTermiusSftpSessionActionListener sftpActionsListener);

    public abstract DocumentFile getLocalCurrentFile();

    public abstract DocumentFile getLocalRootFile();

    public abstract void fetchStorageClass(String key, StorageClassProvider.Callback callback);
}
