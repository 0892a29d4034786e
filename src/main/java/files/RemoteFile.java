/*
 * A plain value holder: every field is fixed at construction except the path, which callers may
 * rewrite through setPath.
 */
package files;

import android.net.Uri;

/**
 * One entry of a file-system listing in an SFTP pane. The path is relative to the folder that was
 * listed; local entries also carry their content Uri, remote ones have none.
 */
public class RemoteFile {
    private final String name;
    /**
     * Unlike the other fields this one is not final, because setPath may change it after
     * construction.
     */
    private String path;
    private final long size;
    private final boolean directory;
    private final long lastModified;
    private final Uri uri;

    /**
     * No argument is checked; nulls are stored as given.
     */
    public RemoteFile(String name, String path, long size, boolean directory, long lastModified, Uri uri) {
        this.name = name;
        this.path = path;
        this.size = size;
        this.directory = directory;
        this.lastModified = lastModified;
        this.uri = uri;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public boolean isDirectory() {
        return directory;
    }

    public long getLastModified() {
        return lastModified;
    }

    public Uri getUri() {
        return uri;
    }
}
