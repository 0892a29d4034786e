/*
 * Holds a local terminal's look and shell, parcels five of its fields, and turns them into a
 * config row with toDBModel. The Parcel constructor reads the fields in the order writeToParcel
 * writes them: colour scheme, charset, font size, path, arguments. The startup snippet sits
 * outside the parcel, so a copy rebuilt from a Parcel has none until setStartupSnippet is called
 * again.
 */
package com.server.auditor.ssh.client.models.properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.config.LocalConfigDBModel;

/** A local terminal's config: the shell to start with its arguments and the terminal look. */
public class LocalProperties implements Parcelable {
    private String colorScheme;
    private String charset;
    private Integer fontSize;
    private String localPath;
    private String localArgv;

    /**
     * All fields start null; every setting is filled in by setters.
     */
    public LocalProperties() {
    }

    protected LocalProperties(Parcel in) {
        colorScheme = in.readString();
        charset = in.readString();
        // Font size goes through readValue so a null survives; readInt could not carry it.
        fontSize = (Integer) in.readValue(Integer.class.getClassLoader());
        localPath = in.readString();
        localArgv = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(colorScheme);
        dest.writeString(charset);
        dest.writeValue(fontSize);
        dest.writeString(localPath);
        dest.writeString(localArgv);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** The config row for these settings; the startup snippet id is left for the caller. */
    public LocalConfigDBModel toDBModel() {
        // Builds a fresh row on each call, so changing the returned model does not change these
        // properties.
        LocalConfigDBModel model = new LocalConfigDBModel();
        model.setColorScheme(colorScheme);
        model.setCharset(charset);
        model.setFontSize(fontSize);
        model.setLocalShellPath(localPath);
        // The argument string is stored as given, with no splitting or checking.
        model.setLocalShellArgc(localArgv);
        return model;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalArgv() {
        return localArgv;
    }

    public void setLocalArgv(String localArgv) {
        this.localArgv = localArgv;
    }

    public static final Parcelable.Creator<LocalProperties> CREATOR = new Parcelable.Creator<LocalProperties>() {
        @Override
        public LocalProperties createFromParcel(Parcel in) {
            return new LocalProperties(in);
        }

        @Override
        public LocalProperties[] newArray(int size) {
            return new LocalProperties[size];
        }
    };

    /** The snippet run when the session starts; null for none. Not parcelled. */
    private com.server.auditor.ssh.client.models.SnippetItem startupSnippet;

    /**
     * Returns null both when none was chosen and after the object has come through a Parcel.
     */
    public com.server.auditor.ssh.client.models.SnippetItem getStartupSnippet() {
        return startupSnippet;
    }

    public void setStartupSnippet(com.server.auditor.ssh.client.models.SnippetItem startupSnippet) {
        this.startupSnippet = startupSnippet;
    }
}
