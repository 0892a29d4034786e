/*
 * Wraps one stored snippet and forwards every getter and setter to it, so the item and the model
 * always agree, and whoever passed the model in sees setPackageId and setShared. The execute flag
 * lives only here, not in the model. Parcelling writes the model as a nested Parcelable and then
 * the flag, and the Parcel constructor reads them back in that order. The copy constructor builds
 * a fresh model instead of sharing the source's.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.SnippetDBModel;

/**
 * A snippet as the screens and the terminal hand it around: it wraps the stored model (so an id
 * written into the model after a save is seen here) and adds whether it runs at once.
 */
public class SnippetItem implements Parcelable {

    private final SnippetDBModel model;
    private boolean execute;

    public SnippetItem(SnippetDBModel model) {
        this.model = model;
    }

    /** A copy with its own model, so changes to the copy leave the source as it was. */
    public SnippetItem(SnippetItem other) {
        SnippetDBModel source = other.model;
        // The model's constructor takes title, script and close-after-run; the remaining fields
        // are copied by setter afterwards.
        this.model = new SnippetDBModel(source.getTitle(), source.getExpression(), source.isCloseAfterRun());
        this.model.setIdInDatabase(source.getIdInDatabase());
        this.model.setPackageId(source.getPackageId());
        this.model.setScriptStructure(source.getScriptStructure());
        this.model.setShared(source.isShared());
        this.model.setEncryptedWith(source.getEncryptedWith());
        // The execute flag is copied too, so a copy of an item set to run will also run.
        this.execute = other.execute;
    }

    /** An unsaved snippet with only a script, such as a command a terminal runs at start. */
    public SnippetItem(String script, long id) {
        // Title is null and close-after-run is false. The id is stored as given, so getId returns
        // the caller's value.
        this.model = new SnippetDBModel(null, script, false);
        this.model.setIdInDatabase(id);
    }

    protected SnippetItem(Parcel in) {
        this.model = in.readParcelable(SnippetDBModel.class.getClassLoader());
        this.execute = in.readByte() != 0;
    }

    public long getId() {
        return model.getIdInDatabase();
    }

    /**
     * Returns the same value as getId; both read the model's row id.
     */
    public long getIdInDatabase() {
        return model.getIdInDatabase();
    }

    public String getTitle() {
        return model.getTitle();
    }

    public String getScript() {
        return model.getExpression();
    }

    public boolean isCloseAfterRun() {
        return model.isCloseAfterRun();
    }

    public Long getPackageId() {
        return model.getPackageId();
    }

    public void setPackageId(Long packageId) {
        model.setPackageId(packageId);
    }

    public String getScriptStructure() {
        return model.getScriptStructure();
    }

    public boolean isShared() {
        return model.isShared();
    }

    public void setShared(boolean shared) {
        model.setShared(shared);
    }

    public Long getEncryptedWith() {
        return model.getEncryptedWith();
    }

    /** The server's update time of the snippet, null until it is synced. */
    public String getUpdatedAtTime() {
        return model.getUpdatedAtTime();
    }

    public boolean isExecute() {
        return execute;
    }

    public void setExecute(boolean execute) {
        this.execute = execute;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(model, flags);
        // Written after the model, matching the read order in the Parcel constructor; any non-zero
        // byte reads back as true.
        dest.writeByte((byte) (execute ? 1 : 0));
    }

    public static final Creator<SnippetItem> CREATOR = new Creator<SnippetItem>() {
        @Override
        public SnippetItem createFromParcel(Parcel in) {
            return new SnippetItem(in);
        }

        @Override
        public SnippetItem[] newArray(int size) {
            return new SnippetItem[size];
        }
    };
}
