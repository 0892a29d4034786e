package com.server.auditor.ssh.client.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database: one table per synced entity. Every table carries the sync columns of
 * {@link Column}.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "termius.db";
    public static final int DATABASE_VERSION = 1;

    public static final String TABLE_SNIPPET_PACKAGE = "snippet_package";
    public static final String TABLE_SNIPPET = "snippet";
    public static final String TABLE_TAG = "tag";
    public static final String TABLE_GROUP = "group_t";
    public static final String TABLE_IDENTITY = "identity";
    public static final String TABLE_SSH_KEY = "ssh_key";
    public static final String TABLE_TAG_HOST = "tag_host";
    public static final String TABLE_SNIPPET_HOST = "snippet_host";

    /** All tables, in the order they are created. */
    public static final String[] TABLES = {
            TABLE_SNIPPET_PACKAGE, TABLE_SNIPPET, TABLE_TAG, TABLE_GROUP, TABLE_IDENTITY, TABLE_SSH_KEY,
            TABLE_TAG_HOST, TABLE_SNIPPET_HOST
    };

    private static final String SYNC_COLUMNS =
            Column.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + Column.ID_ON_SERVER + " INTEGER, "
                    + Column.UPDATED_AT + " TEXT, "
                    + Column.STATUS + " INTEGER NOT NULL DEFAULT 1, "
                    + Column.IS_SHARED + " INTEGER NOT NULL DEFAULT 0, "
                    + Column.ENCRYPTED_WITH + " INTEGER, "
                    + Column.CONTENT + " TEXT, "
                    + Column.NEED_UPDATE_CONTENT + " INTEGER NOT NULL DEFAULT 0";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        db.setForeignKeyConstraintsEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTable(db, TABLE_SNIPPET_PACKAGE, "label TEXT");
        createTable(db, TABLE_SNIPPET,
                "title TEXT, expression TEXT, close_after_run INTEGER NOT NULL DEFAULT 1, "
                        + "package_id INTEGER, script_structure TEXT");
        createTable(db, TABLE_TAG, "label TEXT");
        createTable(db, TABLE_GROUP,
                "title TEXT, parent_group_id INTEGER, ssh_config_id INTEGER, telnet_config_id INTEGER, "
                        + "credentials_mode TEXT, sharing_mode TEXT");
        createTable(db, TABLE_IDENTITY,
                "title TEXT, username TEXT, password TEXT, ssh_key_id INTEGER, "
                        + "biometric_key_id INTEGER, is_visible INTEGER NOT NULL DEFAULT 0");
        createTable(db, TABLE_SSH_KEY,
                "label TEXT, passphrase TEXT, private_key TEXT, public_key TEXT, key_type TEXT, "
                        + "biometric_alias TEXT");
        createTable(db, TABLE_TAG_HOST, "tag_id INTEGER, host_id INTEGER");
        createTable(db, TABLE_SNIPPET_HOST, "snippet_id INTEGER, host_id INTEGER");
    }

    private static void createTable(SQLiteDatabase db, String table, String ownColumns) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + SYNC_COLUMNS + ", " + ownColumns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only schema so far.
    }
}
