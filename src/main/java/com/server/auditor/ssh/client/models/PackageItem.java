/*
 * Copies a snippet package row's fields once at construction, so later changes to the row object
 * do not show here. The snippet count is the only mutable field. It is 0 until setSnippetsCount is
 * called, so a list shown before the loader counts will show every package as empty.
 */
package com.server.auditor.ssh.client.models;

import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel;

/**
 * A snippet package as the snippets list shows it: its stored fields plus the number of snippets
 * in it, which the list loader counts and sets.
 */
public class PackageItem {

    private final long id;
    private final String label;
    private final Long encryptedWith;
    private final boolean shared;
    private final String updatedAt;
    private int snippetsCount;

    /**
     * Reads each getter of the row once; the row object itself is not kept.
     */
    public PackageItem(SnippetPackageDBModel model) {
        this.id = model.getIdInDatabase();
        this.label = model.getLabel();
        this.encryptedWith = model.getEncryptedWith();
        this.shared = model.isShared();
        this.updatedAt = model.getUpdatedAtTime();
    }

    public long getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }

    public Long getEncryptedWith() {
        return encryptedWith;
    }

    public boolean isShared() {
        return shared;
    }

    /** The server's update time, null until the package is synced. */
    public String getUpdatedAtTime() {
        return updatedAt;
    }

    public int getSnippetsCount() {
        return snippetsCount;
    }

    public void setSnippetsCount(int snippetsCount) {
        this.snippetsCount = snippetsCount;
    }
}
