/*
 * Holds one local-terminal config row beside the sync columns of SyncableModel, and passes through
 * the cursor, Parcel and ContentValues paths like the other models. Font size and the startup
 * snippet id are boxed, so an unset value stays NULL in the database and null in memory, separate
 * from 0. Every setting starts null on a new object and is filled through the setters before the
 * row is written. getId gives the local id once the row is stored.
 */
package com.server.auditor.ssh.client.database.models.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * The settings of a local-terminal host (a host row whose local_config_id points here): terminal
 * look (charset, colour scheme, font size), the shell to start and its arguments, and the snippet
 * run when it starts. Such hosts stay on this device; the sync leaves them out.
 */
public class LocalConfigDBModel extends SyncableModel {
    public static final String CHARSET = "charset";
    public static final String COLOR_SCHEMA = "color_schema";
    public static final String FONT_SIZE = "font_size";
    public static final String LOCAL_SHELL_PATH = "local_shell_path";
    public static final String LOCAL_SHELL_ARGC = "local_shell_argc";
    public static final String START_UP_SNIPPET_ID = "start_up_snippet_id";

    private String charset;
    private String colorScheme;
    private Integer fontSize;
    private String localShellPath;
    private String localShellArgc;
    private Long startupSnippetId;

    public LocalConfigDBModel() {
        // Every setting starts null. The sync fields mark a new local change with no server id.
        super();
    }

    public LocalConfigDBModel(Cursor cursor) {
        super(cursor);
        charset = getString(cursor, CHARSET);
        colorScheme = getString(cursor, COLOR_SCHEMA);
        // A NULL font_size loads as null, not 0, so an unset size stays distinct from a stored
        // number.
        fontSize = getIntegerOrNull(cursor, FONT_SIZE);
        localShellPath = getString(cursor, LOCAL_SHELL_PATH);
        // The shell arguments are kept as one string exactly as stored; this class does no
        // splitting.
        localShellArgc = getString(cursor, LOCAL_SHELL_ARGC);
        startupSnippetId = getLongOrNull(cursor, START_UP_SNIPPET_ID);
        // Read here because the base cursor constructor leaves shared at false.
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected LocalConfigDBModel(Parcel in) {
        super(in);
        charset = in.readString();
        colorScheme = in.readString();
        // readValue restores the null or Integer that writeValue wrote. A plain writeInt could not
        // carry null.
        fontSize = (Integer) in.readValue(Integer.class.getClassLoader());
        localShellPath = in.readString();
        localShellArgc = in.readString();
        startupSnippetId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(CHARSET, charset);
        values.put(COLOR_SCHEMA, colorScheme);
        // A null Integer or Long put here writes NULL to the column.
        values.put(FONT_SIZE, fontSize);
        values.put(LOCAL_SHELL_PATH, localShellPath);
        values.put(LOCAL_SHELL_ARGC, localShellArgc);
        values.put(START_UP_SNIPPET_ID, startupSnippetId);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    /** The local id of the row. */
    public long getId() {
        // Returns -1 before the row is stored, and also when the model was built from a cursor
        // that lacks Column.ID.
        return getIdInDatabase();
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getColorScheme() {
        return colorScheme;
    }

    public void setColorScheme(String colorScheme) {
        this.colorScheme = colorScheme;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public String getLocalShellPath() {
        return localShellPath;
    }

    public void setLocalShellPath(String localShellPath) {
        this.localShellPath = localShellPath;
    }

    public String getLocalShellArgc() {
        return localShellArgc;
    }

    public void setLocalShellArgc(String localShellArgc) {
        this.localShellArgc = localShellArgc;
    }

    public Long getStartupSnippetId() {
        return startupSnippetId;
    }

    public void setStartupSnippetId(Long startupSnippetId) {
        this.startupSnippetId = startupSnippetId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // The six fields follow the base fields in this order, and the Parcel constructor must
        // read them in the same order. The two boxed fields use writeValue so that a null
        // survives.
        dest.writeString(charset);
        dest.writeString(colorScheme);
        dest.writeValue(fontSize);
        dest.writeString(localShellPath);
        dest.writeString(localShellArgc);
        dest.writeValue(startupSnippetId);
    }

    public static final Parcelable.Creator<LocalConfigDBModel> CREATOR = new Parcelable.Creator<LocalConfigDBModel>() {
        @Override
        public LocalConfigDBModel createFromParcel(Parcel in) {
            return new LocalConfigDBModel(in);
        }

        @Override
        public LocalConfigDBModel[] newArray(int size) {
            return new LocalConfigDBModel[size];
        }
    };
}
