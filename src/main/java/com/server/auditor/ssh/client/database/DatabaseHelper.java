/*
 * Creates and upgrades the app's SQLite schema. onCreate builds every table through createTable,
 * which puts the shared sync columns before each table's own columns; the version 2 and version 3
 * groups sit in their own methods so that onUpgrade can create just the groups an older database
 * lacks. Every statement is CREATE TABLE IF NOT EXISTS, so running a group twice leaves existing
 * tables and their rows alone. onUpgrade only adds tables, so a column added here to an existing
 * table's list reaches a database only when it is created from scratch.
 */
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
    /**
     * Raising this runs onUpgrade with the stored version as oldVersion; each new group of tables
     * needs its own oldVersion check there.
     */
    public static final int DATABASE_VERSION = 3;

    public static final String TABLE_SNIPPET_PACKAGE = "snippet_package";
    public static final String TABLE_SNIPPET = "snippet";
    public static final String TABLE_TAG = "tag";
    /**
     * GROUP is an SQL keyword, so a table of that bare name would need quoting in every statement
     * built here.
     */
    public static final String TABLE_GROUP = "group_t";
    public static final String TABLE_IDENTITY = "identity";
    public static final String TABLE_SSH_KEY = "ssh_key";
    public static final String TABLE_TAG_HOST = "tag_host";
    public static final String TABLE_SNIPPET_HOST = "snippet_host";
    public static final String TABLE_HOST = "hosts";
    public static final String TABLE_SSH_CONFIG = "ssh_config";
    public static final String TABLE_TELNET_CONFIG = "telnet_config";
    public static final String TABLE_SSH_CONFIG_IDENTITY = "ssh_config_identity";
    public static final String TABLE_TELNET_CONFIG_IDENTITY = "telnet_config_identity";
    public static final String TABLE_SHARED_SSH_CONFIG_IDENTITY = "shared_ssh_config_identity";
    public static final String TABLE_SHARED_TELNET_CONFIG_IDENTITY = "shared_telnet_config_identity";
    public static final String TABLE_PROXY = "proxy";
    public static final String TABLE_PF_RULE = "pf_rule";
    public static final String TABLE_KNOWN_HOSTS = "known_hosts";
    public static final String TABLE_LAST_CONNECTION = "history";
    public static final String TABLE_CHAIN_HOSTS = "chain_hosts";
    public static final String TABLE_SSH_CERTIFICATE = "ssh_certificate";
    public static final String TABLE_LOCAL_CONFIG = "local_config";
    public static final String TABLE_LAST_CONNECTION_CACHE = "history_cache";
    public static final String TABLE_MULTI_KEY = "multi_key";
    public static final String TABLE_COMPLETION = "completion";
    public static final String TABLE_SHORTCUTS_TRAIN = "shortcuts_train";

    /** All tables, in the order they are created. */
    public static final String[] TABLES = {
            TABLE_SNIPPET_PACKAGE, TABLE_SNIPPET, TABLE_TAG, TABLE_GROUP, TABLE_IDENTITY, TABLE_SSH_KEY,
            TABLE_TAG_HOST, TABLE_SNIPPET_HOST, TABLE_HOST, TABLE_SSH_CONFIG, TABLE_TELNET_CONFIG,
            TABLE_SSH_CONFIG_IDENTITY, TABLE_TELNET_CONFIG_IDENTITY, TABLE_SHARED_SSH_CONFIG_IDENTITY,
            TABLE_SHARED_TELNET_CONFIG_IDENTITY, TABLE_PROXY, TABLE_PF_RULE, TABLE_KNOWN_HOSTS,
            TABLE_LAST_CONNECTION, TABLE_CHAIN_HOSTS, TABLE_SSH_CERTIFICATE, TABLE_LOCAL_CONFIG,
            TABLE_LAST_CONNECTION_CACHE, TABLE_MULTI_KEY, TABLE_COMPLETION, TABLE_SHORTCUTS_TRAIN
    };

    /**
     * Shared prefix of every table's columns. New rows default to status 1 (SyncStatus.CHANGED)
     * and to not shared, and AUTOINCREMENT keeps SQLite from reusing the id of a deleted row.
     */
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
        // A null cursor factory gives SQLite's default cursors; the version decides whether
        // onCreate or onUpgrade runs on first open.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        // Foreign keys are off for every connection, so the id references between tables (host_id,
        // ssh_key_id and the like) are plain integers that SQLite neither checks nor cascades.
        db.setForeignKeyConstraintsEnabled(false);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Version 1 tables are created inline; the later groups follow so a fresh install has the
        // same tables as an upgraded one.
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
        // Must stay in step with onUpgrade: a fresh database is created at DATABASE_VERSION and
        // never sees onUpgrade, so every group has to be called here too.
        createVersion2Tables(db);
        createVersion3Tables(db);
    }

    /** The hosts, their configs and what hangs on them (added in version 2). */
    private static void createVersion2Tables(SQLiteDatabase db) {
        // Host rows point at group_t, ssh_config, telnet_config and local_config through these id
        // columns; the local_config table itself comes only with version 3.
        createTable(db, TABLE_HOST,
                "title TEXT, address TEXT, group_id INTEGER, ssh_config_id INTEGER, telnet_config_id INTEGER, "
                        + "local_config_id INTEGER, os_model_type TEXT, interaction_date TEXT, "
                        + "recent_connection_date TEXT, backspace_type INTEGER NOT NULL DEFAULT 0, "
                        + "credentials_mode TEXT");
        createTable(db, TABLE_SSH_CONFIG,
                "port INTEGER, charset TEXT, color_schema TEXT, font_size INTEGER, is_cursor_blink INTEGER, "
                        + "is_port_forwarding INTEGER, keep_alive_packages INTEGER, strict_check_host_key INTEGER, "
                        + "timeout INTEGER, use_ssh_key INTEGER, use_mosh INTEGER, use_agent_forwarding INTEGER, "
                        + "environment_variables TEXT, mosh_server_command TEXT, start_up_snippet_id INTEGER, "
                        + "proxy_id INTEGER, ssh_identity_id INTEGER");
        createTable(db, TABLE_TELNET_CONFIG,
                "font_size INTEGER, port INTEGER, is_cursor_blink INTEGER, identity_id INTEGER, "
                        + "color_schema TEXT, charset TEXT");
        createTable(db, TABLE_SSH_CONFIG_IDENTITY, "ssh_config_id INTEGER, identity_id INTEGER");
        createTable(db, TABLE_TELNET_CONFIG_IDENTITY, "telnet_config_id INTEGER, identity_id INTEGER");
        // The shared_ tables have the same columns as their unshared pairs.
        createTable(db, TABLE_SHARED_SSH_CONFIG_IDENTITY, "ssh_config_id INTEGER, identity_id INTEGER");
        createTable(db, TABLE_SHARED_TELNET_CONFIG_IDENTITY, "telnet_config_id INTEGER, identity_id INTEGER");
        createTable(db, TABLE_PROXY, "type TEXT, hostname TEXT, port INTEGER, identity_id INTEGER");
        createTable(db, TABLE_PF_RULE,
                "host_id INTEGER, pf_type TEXT, bound_address TEXT, local_port INTEGER, hostname TEXT, "
                        + "remote_port INTEGER, label TEXT");
        createTable(db, TABLE_KNOWN_HOSTS, "hostname TEXT, public_key TEXT, key_type TEXT, comment TEXT");
        createTable(db, TABLE_LAST_CONNECTION, "created_at TEXT, command TEXT");
        // chaining_hosts is text, so a whole chain lives in one row per SSH config.
        createTable(db, TABLE_CHAIN_HOSTS, "ssh_config_id INTEGER, chaining_hosts TEXT");
        createTable(db, TABLE_SSH_CERTIFICATE, "ssh_key_id INTEGER, material TEXT");
    }

    /**
     * Local-terminal settings, the synced history cache, multi-keys, completions and shortcut
     * training (added in version 3).
     */
    private static void createVersion3Tables(SQLiteDatabase db) {
        createTable(db, TABLE_LOCAL_CONFIG,
                "charset TEXT, color_schema TEXT, font_size INTEGER, local_shell_path TEXT, "
                        + "local_shell_argc TEXT, start_up_snippet_id INTEGER");
        // Same columns as the history table.
        createTable(db, TABLE_LAST_CONNECTION_CACHE, "created_at TEXT, command TEXT");
        createTable(db, TABLE_MULTI_KEY, "name TEXT, username TEXT");
        createTable(db, TABLE_COMPLETION, "command TEXT");
        createTable(db, TABLE_SHORTCUTS_TRAIN, "shortcut TEXT");
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS table (sync columns, own columns); ownColumns must be a
     * non-empty list with no leading comma, e.g. "command TEXT" gives (..., need_update_content
     * INTEGER NOT NULL DEFAULT 0, command TEXT).
     */
    private static void createTable(SQLiteDatabase db, String table, String ownColumns) {
        // Table names and columns are joined into the SQL text; only the constants above are
        // passed in.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (" + SYNC_COLUMNS + ", " + ownColumns + ")");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The checks run in order with no early return, so oldVersion 1 creates the version 2 and
        // then the version 3 tables, while oldVersion 2 gets only version 3.
        if (oldVersion < 2) {
            createVersion2Tables(db);
        }
        if (oldVersion < 3) {
            createVersion3Tables(db);
        }
    }
}
