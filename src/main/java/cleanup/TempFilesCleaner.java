/*
 * Deletes the plain files at the top level of the app's cache directory. Subfolders and everything
 * in them are left untouched.
 */
package cleanup;

import com.server.auditor.ssh.client.app.TermiusApplication;

import java.io.File;

/**
 * Deletes the files that the app copies into its cache directory to import them (shared key
 * files); folders in the cache are left alone.
 */
public final class TempFilesCleaner {

    private TempFilesCleaner() {
    }

    public static void clean() {
        File[] files = TermiusApplication.getAppContext().getCacheDir().listFiles();
        // listFiles returns null when the directory cannot be listed, and then there is nothing to
        // delete.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                // A failed delete is not reported, and that file stays until the next clean.
                file.delete();
            }
        }
    }
}
