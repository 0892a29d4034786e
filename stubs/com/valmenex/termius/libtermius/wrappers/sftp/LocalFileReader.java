// Replacement for the app's missing native terminal library (libtermius JNI wrappers): the
// members the app calls, written in Java; SSH and SFTP hand on to a served Java SSH library.
package com.valmenex.termius.libtermius.wrappers.sftp;

import android.content.ContentResolver;

import androidx.documentfile.provider.DocumentFile;

import com.server.auditor.ssh.client.app.TermiusApplication;
import com.valmenex.termius.libtermius.sftp.IFileStreamController;
import com.valmenex.termius.libtermius.sftp.IReadFileCallback;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads a file of the app's private storage, found by walking the path's segments down from the
 * root, and streams its bytes to the callback on the thread that calls start().
 */
public class LocalFileReader implements IFileStreamController {
    private static final int BUFFER_SIZE = 32 * 1024;
    private final DocumentFile root;
    private final String path;
    private final IReadFileCallback readCallback;
    private volatile boolean cancelled;

    public LocalFileReader(DocumentFile root, String path, IReadFileCallback readCallback) {
        this.root = root;
        this.path = path;
        this.readCallback = readCallback;
    }

    private DocumentFile find() {
        DocumentFile file = root;
        for (String segment : path.split("/")) {
            if (segment.isEmpty()) {
                continue;
            }
            DocumentFile child = file.findFile(segment);
            if (child == null) {
                return null;
            }
            file = child;
        }
        return file;
    }

    @Override
    public void start() {
        DocumentFile file = find();
        if (file == null || !file.isFile()) {
            readCallback.onError("No such file: " + path);
            return;
        }
        ContentResolver resolver = TermiusApplication.getAppContext().getContentResolver();
        try (InputStream in = resolver.openInputStream(file.getUri())) {
            byte[] buffer = new byte[BUFFER_SIZE];
            int count;
            while (!cancelled && (count = in.read(buffer)) != -1) {
                readCallback.onData(buffer, count);
            }
        } catch (IOException e) {
            readCallback.onError(e.getMessage());
            return;
        }
        if (cancelled) {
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
        cancelled = true;
    }
}
