/*
 * Holds one snippet row and moves it between a Cursor, ContentValues and a Parcel. Title,
 * expression and the close-after-run flag are final and have no setters, so changing them means
 * building a new instance. The package id and the script structure can be set after construction.
 * Snippets built in code start with a null package id and a null script structure until those
 * setters are called.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * A snippet: its title, the script it types (the expression), whether the session closes after it
 * ran, the package (folder) it is in, and the JSON of its script's text and variable parts.
 */
public class SnippetDBModel extends SyncableModel {
    public static final String TITLE = "title";
    public static final String EXPRESSION = "expression";
    public static final String CLOSE_AFTER_RUN = "close_after_run";
    public static final String PACKAGE_ID = "package_id";
    public static final String SCRIPT_STRUCTURE = "script_structure";

    private final String title;
    private final String expression;
    private final boolean closeAfterRun;
    private Long packageId;
    private String scriptStructure;

    /** A new snippet that closes the session after it ran. */
    public SnippetDBModel(String title, String expression) {
        // This delegates with true, the same value the Cursor constructor passes as the fallback
        // for close_after_run.
        this(title, expression, true);
    }

    public SnippetDBModel(String title, String expression, boolean closeAfterRun) {
        super();
        this.title = title;
        this.expression = expression;
        this.closeAfterRun = closeAfterRun;
    }

    public SnippetDBModel(Cursor cursor) {
        super(cursor);
        title = getString(cursor, TITLE);
        expression = getString(cursor, EXPRESSION);
        closeAfterRun = getBoolean(cursor, CLOSE_AFTER_RUN, true);
        packageId = getLongOrNull(cursor, PACKAGE_ID);
        scriptStructure = getString(cursor, SCRIPT_STRUCTURE);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected SnippetDBModel(Parcel in) {
        // The reads mirror writeToParcel: title, expression, the flag as an int, the package id as
        // a value, then the script structure. A mismatch would shift every later field.
        super(in);
        title = in.readString();
        expression = in.readString();
        // The flag travels as an int: writeToParcel writes 1 for true and 0 for false, and any
        // non-zero int reads back as true.
        closeAfterRun = in.readInt() != 0;
        // readValue is used so that a null package id, meaning no package, comes back as null
        // rather than 0.
        packageId = (Long) in.readValue(Long.class.getClassLoader());
        scriptStructure = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put(TITLE, title);
        values.put(EXPRESSION, expression);
        // The flag is put as a Boolean, which SQLite stores as 1 or 0 in the close_after_run
        // column.
        values.put(CLOSE_AFTER_RUN, closeAfterRun);
        values.put(PACKAGE_ID, packageId);
        values.put(SCRIPT_STRUCTURE, scriptStructure);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public String getTitle() {
        return title;
    }

    public String getExpression() {
        return expression;
    }

    public boolean isCloseAfterRun() {
        return closeAfterRun;
    }

    /** The local id of the snippet's package, null when it is in none. */
    public Long getPackageId() {
        return packageId;
    }

    public void setPackageId(Long packageId) {
        this.packageId = packageId;
    }

    public String getScriptStructure() {
        return scriptStructure;
    }

    /**
     * The JSON text is taken as given; nothing here parses or checks it before it goes to the
     * script_structure column.
     */
    public void setScriptStructure(String scriptStructure) {
        this.scriptStructure = scriptStructure;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(title);
        dest.writeString(expression);
        dest.writeInt(closeAfterRun ? 1 : 0);
        dest.writeValue(packageId);
        dest.writeString(scriptStructure);
    }

    public static final Parcelable.Creator<SnippetDBModel> CREATOR = new Parcelable.Creator<SnippetDBModel>() {
        @Override
        public SnippetDBModel createFromParcel(Parcel in) {
            return new SnippetDBModel(in);
        }

        @Override
        public SnippetDBModel[] newArray(int size) {
            return new SnippetDBModel[size];
        }
    };
}
