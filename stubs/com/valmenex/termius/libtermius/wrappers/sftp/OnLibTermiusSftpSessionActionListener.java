// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

import java.util.List;

import files.RemoteFile;

/**
 * Results of the file-system requests made on a transport. An empty error string means the
 * request succeeded.
 */
public interface OnLibTermiusSftpSessionActionListener {
    void onFileTransferred(int direction, boolean isLastFileEntry);

    void onError(int code);

    void onMkDirRequestFinished(String error);

    void onRenameRequestFinished(String error);

    void onRmDirRequestFinished(String error, String path, Runnable onRemoved);

    void onRmRequestFinished(String error, String path);

    void onGetPathRequestFinished(String path);

    void onGetHomePathRequestFinished(String path);

    void onChangeModeRequestFinished(String error);

    void onLsRequestFinished(List<RemoteFile> entries, String error);

    void onRequestSizeExecuted(int direction, boolean isFileTransferBetweenRemoteHosts, String path, long size);
}
