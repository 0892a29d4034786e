/*
 * Holds one row of Telnet settings and moves it between three forms: a database Cursor read by the
 * Cursor constructor, ContentValues built by toContentValues for writing, and a Parcel written by
 * writeToParcel and read back through CREATOR. Every setting is a boxed type or a String, so null
 * can stand for an unset value in all three forms. In each direction the base SyncableModel
 * handles its own columns or parcel fields first, through the super call, before this class adds
 * its own.
 */
package com.server.auditor.ssh.client.database.models.config;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;
import com.server.auditor.ssh.client.database.models.SyncableModel;

/**
 * The Telnet settings of a host or a group: port, colour scheme, charset, font size, cursor blink
 * and the identity it signs in with (a local id, cached from the telnet_config_identity link). A null
 * value is "not set".
 */
public class TelnetRemoteConfigDBModel extends SyncableModel {
    /**
     * Column names shared by the Cursor reads and toContentValues, so both sides always use the
     * same key for a setting.
     */
    public static final String FONT_SIZE = "font_size";
    public static final String PORT = "port";
    public static final String IS_CURSOR_BLINK = "is_cursor_blink";
    public static final String IDENTITY_ID = "identity_id";
    public static final String COLOR_SCHEMA = "color_schema";
    public static final String CHARSET = "charset";

    private Integer fontSize;
    private Integer port;
    private Boolean isCursorBlink;
    private Long identityId;
    private String colorScheme;
    private String charset;

    public TelnetRemoteConfigDBModel() {
        super();
    }

    public TelnetRemoteConfigDBModel(Integer fontSize, Integer port, Boolean isCursorBlink, Long identityId,
                                     String colorScheme, String charset) {
        super();
        this.fontSize = fontSize;
        this.port = port;
        this.isCursorBlink = isCursorBlink;
        this.identityId = identityId;
        this.colorScheme = colorScheme;
        this.charset = charset;
    }

    /**
     * Reads the six settings by column name, then the shared flag, passing false as getBoolean's
     * default for it.
     */
    public TelnetRemoteConfigDBModel(Cursor cursor) {
        super(cursor);
        fontSize = getIntegerOrNull(cursor, FONT_SIZE);
        port = getIntegerOrNull(cursor, PORT);
        isCursorBlink = getBooleanOrNull(cursor, IS_CURSOR_BLINK);
        identityId = getLongOrNull(cursor, IDENTITY_ID);
        colorScheme = getString(cursor, COLOR_SCHEMA);
        charset = getString(cursor, CHARSET);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so swapping two reads would put, say, the port into fontSize.
     */
    protected TelnetRemoteConfigDBModel(Parcel in) {
        super(in);
        // readValue pairs with writeValue and gives back null for a null that was written, so an
        // unset setting stays null across the parcel.
        fontSize = (Integer) in.readValue(Integer.class.getClassLoader());
        port = (Integer) in.readValue(Integer.class.getClassLoader());
        isCursorBlink = (Boolean) in.readValue(Boolean.class.getClassLoader());
        identityId = (Long) in.readValue(Long.class.getClassLoader());
        colorScheme = in.readString();
        charset = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        // Starts from the base model's values and then adds this row's; putting a null Integer,
        // Boolean or String stores a null column, not a default.
        ContentValues values = super.toContentValues();
        values.put(FONT_SIZE, fontSize);
        values.put(PORT, port);
        values.put(IS_CURSOR_BLINK, isCursorBlink);
        values.put(IDENTITY_ID, identityId);
        values.put(COLOR_SCHEMA, colorScheme);
        values.put(CHARSET, charset);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public Integer getPort() {
        return port;
    }

    public void setPort(Integer port) {
        this.port = port;
    }

    /**
     * Returns null when cursor blink is not set, so a caller that unboxes it into a boolean must
     * check first or get a NullPointerException.
     */
    public Boolean isIsCursorBlink() {
        return isCursorBlink;
    }

    public void setIsCursorBlink(Boolean isCursorBlink) {
        this.isCursorBlink = isCursorBlink;
    }

    public Long getIdentityId() {
        return identityId;
    }

    public void setIdentityId(Long identityId) {
        this.identityId = identityId;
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

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The base fields go first, because the Parcel constructor reads them first through
        // super(in).
        super.writeToParcel(dest, flags);
        dest.writeValue(fontSize);
        dest.writeValue(port);
        dest.writeValue(isCursorBlink);
        dest.writeValue(identityId);
        dest.writeString(colorScheme);
        dest.writeString(charset);
    }

    /**
     * Android finds this static field by name to rebuild the model from a parcel; newArray sizes
     * the arrays that typed array reads fill.
     */
    public static final Parcelable.Creator<TelnetRemoteConfigDBModel> CREATOR = new Parcelable.Creator<TelnetRemoteConfigDBModel>() {
        @Override
        public TelnetRemoteConfigDBModel createFromParcel(Parcel in) {
            return new TelnetRemoteConfigDBModel(in);
        }

        @Override
        public TelnetRemoteConfigDBModel[] newArray(int size) {
            return new TelnetRemoteConfigDBModel[size];
        }
    };
}
