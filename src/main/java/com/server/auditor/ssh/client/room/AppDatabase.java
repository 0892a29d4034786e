/*
 * Builds and hands out the app's single Room database, which holds the vaults table of VaultRecord
 * rows reached through VaultDao. getInstance builds the database again whenever it is called with
 * a different application context. Its creation callback seeds the personal vault row, so that row
 * is present from the first open and is already selected in the vault filter.
 */
package com.server.auditor.ssh.client.room;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * The app's Room database. It is created with the personal vault row, which is always there.
 */
@Database(entities = {VaultRecord.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    // Room opens the database file under this name, so a different name means a separate, newly
    // created database with its own seeded personal row.
    private static final String DATABASE_NAME = "app_database.db";

    /** The personal vault's id (the team's vault is kept under sharing.SharedFlagConverter.TEAM_VAULT_ID). */
    private static final long PERSONAL_VAULT_ID = 0L;

    // The cached database and the application context it was built for; both are read and written
    // only inside the synchronized getInstance.
    private static AppDatabase instance;
    private static Context instanceContext;

    public abstract VaultDao vaultDao();

    /**
     * One database per application; a new application context (a new process or test) opens its own.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // Contexts are compared by identity: the same application context reuses the cached
        // database, and any other context builds a new one and replaces the cache.
        if (instance == null || instanceContext != appContext) {
            instance = Room.databaseBuilder(appContext, AppDatabase.class, DATABASE_NAME)
                    .addCallback(new Callback() {
                        @Override
                        public void onCreate(@NonNull SupportSQLiteDatabase db) {
                            // Runs only when the database file is first created, not on later
                            // opens. The row is written with id 0 and with is_personal and
                            // selected both 1, so getSelected returns it at once.
                            db.execSQL("INSERT INTO vaults (id, name, remote_id, sort_order, owner, is_personal, selected) VALUES (?, ?, ?, ?, ?, ?, ?)",
                                    new Object[]{PERSONAL_VAULT_ID, "Personal vault", null, null, "Owner", 1, 1});
                        }
                    })
                    .build();
            instanceContext = appContext;
        }
        return instance;
    }
}
