/*
 * Rewrites rows of the app's SQLite tables. Each static method walks a cursor of rows and writes
 * corrected values back with update or insert. The methods normalize color scheme names in
 * ssh_config, re-insert host rows, fill host connection dates from history, clear ssh key ids of 0
 * in identities, set host OS model types, and recreate ssh_config rows while moving hosts and
 * groups to the new rows. Cursors passed in are left open for the caller, while cursors a method
 * opens itself are closed there.
 */
package app.sharing.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.theme.ColorScheme;
import app.theme.ColorSchemeProvider;
import org.json.JSONException;
import org.json.JSONObject;

import os.OsModel.OsModelType;
import timber.log.Timber;

public abstract class MigrationHelper {

    /**
     * Rewrites each row's color_schema to the exact case of a known scheme name, so a stored
     * "dark" becomes "Dark" when the provider lists a scheme named "Dark".
     */
    public static void migrateColorScheme(Cursor cursorHost, final SQLiteDatabase db, Context context) {
        Timber.d("migrateColorSchemeToLowerCase()");
        if (cursorHost.moveToFirst()) {
            do {
                int recordIDIndex = cursorHost.getColumnIndex("_id");
                int propertyIndex = cursorHost.getColumnIndex("color_schema");
                long recordID = cursorHost.getLong(recordIDIndex);
                String colorSchemeName = cursorHost.getString(propertyIndex);

                {
                    // The lookup map is rebuilt for every row from the provider's list and keyed
                    // by lower-cased name, so of two schemes differing only by case, the later one
                    // wins.
                    Map<String, String> colorSchemeNameMap = new HashMap<>();
                    List<ColorScheme> colorSchemesList = ColorSchemeProvider.getInstance(context)
                            .getColorSchemes();
                    for (ColorScheme colorScheme : colorSchemesList) {
                        String colorSchemeValue = colorScheme.getName();
                        colorSchemeNameMap.put(colorSchemeValue.toLowerCase(), colorSchemeValue);
                    }
                    // A non-empty name with no case-insensitive match becomes null and clears the
                    // column; empty or null names are written back as they were.
                    if (!TextUtils.isEmpty(colorSchemeName)) {
                        colorSchemeName = colorSchemeNameMap.get(colorSchemeName.toLowerCase());
                    }
                }

                ContentValues colorSchemeValues = new ContentValues();
                colorSchemeValues.put("color_schema", colorSchemeName);

                // Each update targets the ssh_config row whose _id matches the cursor's current
                // _id.
                String sqlUpdateColorScheme =
                        String.format("%s = %s", "_id", recordID);
                db.update("ssh_config", colorSchemeValues, sqlUpdateColorScheme, null);
            } while (cursorHost.moveToNext());
        }
    }

    // Re-inserts every host row of the cursor into the hosts table
    public static void migrateHostLocalConfigKey(Cursor cursorHost, final SQLiteDatabase db) {
        Timber.d("migrateHostForAddLocalConfigForeingKeyColumn");
        if (cursorHost.moveToFirst()) {
            do {
                // HostDBModel reads the current cursor row, and its content values are inserted
                // into hosts as a new row.
                ContentValues contentValues = new HostDBModel(cursorHost).toContentValues();
                db.insert("hosts", null, contentValues);
            } while (cursorHost.moveToNext());
        }
    }

    /**
     * Sets recent_connection_date for existing hosts from the host_id of the latest 100 history
     * records, stopping once as many hosts have been updated as the hosts table holds.
     */
    public static void migrateHostsRecentConnectionTime(final SQLiteDatabase db) {
        Timber.d("migrateHostsForInitRecentConnectionTimeColumn");
        // History is read newest first by _id and capped at 100 rows, so a host's most recent
        // connection is met before its older ones.
        Cursor historyRecords = db.query("history", null, null, null, null, null,
                String.format("%s DESC", "_id"), "100");
        //get count of records in table hosts
        Cursor cursorHostsSize = db.rawQuery("select count(*) from hosts", null);
        cursorHostsSize.moveToFirst();
        // hostCount bounds the scan: once that many host rows have been updated, the loop stops
        // early.
        int hostCount = cursorHostsSize.getInt(0);
        cursorHostsSize.close();

        // Counts host rows updated so far, not deleted ones.
        int deletedHostsCount = 0;
        if (historyRecords.moveToFirst()) {
            do {
                try {
                    int idConnectionTimeIndex = historyRecords.getColumnIndex("created_at");
                    int idJsonCommandIndex = historyRecords.getColumnIndex("command");
                    final String connectionTime = historyRecords.getString(idConnectionTimeIndex);
                    // A command that is not valid JSON, or that lacks a numeric host_id, throws
                    // JSONException, and that history row is skipped by the catch below.
                    final JSONObject jsonObject =
                            new JSONObject(historyRecords.getString(idJsonCommandIndex));
                    final long hostId = jsonObject.getLong("host_id");
                    // History entries with host_id 0 update nothing.
                    if (hostId != 0L) {
                        ContentValues hostValues = new ContentValues();
                        hostValues.put("recent_connection_date", connectionTime);

                        // Only hosts whose recent_connection_date is null or 0 match. For example,
                        // host 7 seen at t3 and then at t1 gets t3, and the later, older row
                        // updates nothing.
                        String sqlUpdateHostConnectionTime =
                                String.format("%s = %s and ifnull(%s,0) = 0 ", "_id", hostId,
                                        "recent_connection_date");
                        int hasDeleted =
                                db.update("hosts", hostValues, sqlUpdateHostConnectionTime, null);
                        deletedHostsCount = deletedHostsCount + hasDeleted;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (historyRecords.moveToNext() && hostCount - deletedHostsCount > 0);
        }
        historyRecords.close();

    }

    /**
     * For each identity whose ssh_key_id is 0, sets status to 1 and overwrites ssh_key_id with an
     * empty string. Rows with a null or non-zero key id are not touched.
     */
    public static void migrateIdentitiesRemoveZeroSshKeyId(Cursor identitiesIdCursor, final SQLiteDatabase db) {
        Timber.d("migrateIdentitiesForRemoveZeroSshKeyId");
        if (identitiesIdCursor.moveToFirst()) {
            do {
                IdentityDBModel identity = new IdentityDBModel();
                int idInDatabaseIndex = identitiesIdCursor.getColumnIndex("_id");
                int sshKeyIdIndex = identitiesIdCursor.getColumnIndex("ssh_key_id");

                long idInDatabase = identitiesIdCursor.getLong(idInDatabaseIndex);
                identity.setIdInDatabase(idInDatabase);

                // The key id is read only when the column is not null, so null rows never reach
                // the zero check with a value from the cursor.
                if (!identitiesIdCursor.isNull(sshKeyIdIndex)) {
                    identity.setSshKeyId(identitiesIdCursor.getLong(sshKeyIdIndex));
                }

                // The null test comes first because comparing the getter's result with 0 unboxes
                // it.
                if (identity.getSshKeyId() != null && identity.getSshKeyId() == 0) {
                    ContentValues updateValues = new ContentValues();
                    updateValues.put("status", 1);
                    updateValues.put("ssh_key_id", "");
                    String sqlUpdateIdentity =
                            String.format("%s = %s", "_id", identity.getIdInDatabase());
                    db.update("identity", updateValues, sqlUpdateIdentity, null);
                }
            } while (identitiesIdCursor.moveToNext());
        }
    }

    /**
     * For every host row, derives the OS model type from the stored OS name, or none when there is
     * no name. It then sets status to 1 and writes the whole model back to the row with the same
     * _id.
     */
    public static void migrateHostOsModel(Cursor hostDbCursor, final SQLiteDatabase db) {
        Timber.d("Host's OS model migration");
        if (hostDbCursor.moveToFirst()) {
            do {
                HostDBModel hostDBModelV6 = new HostDBModel(hostDbCursor);
                if (hostDBModelV6.getOsName() != null) {
                    hostDBModelV6.setOsModelType(hostDBModelV6.getOsName().getOsModelType());
                } else {
                    hostDBModelV6.setOsModelType(OsModelType.none);
                }
                hostDBModelV6.setStatus(1);
                String sqlUpdateHost = String.format("%s = %s", "_id",
                        hostDBModelV6.getIdInDatabase());
                db.update("hosts", hostDBModelV6.toContentValues(), sqlUpdateHost, null);
            } while (hostDbCursor.moveToNext());
        }
    }

    /**
     * For every ssh_config row, builds a fresh model from selected columns and inserts it as a new
     * ssh_config row. Hosts and groups that referenced the old row's _id are then pointed at the
     * new row's id.
     */
    public static void migrateSshConfigDefaults(Cursor sshConfigCursor, final SQLiteDatabase db) {
        Timber.d("migrateSshConfigForImproveDefaultValues");
        if (sshConfigCursor.moveToFirst()) {
            do {
                int idInDatabaseIndex = sshConfigCursor.getColumnIndex("_id");
                int idOnServerIndex = sshConfigCursor.getColumnIndex("id_on_server");
                int updatedAtTime = sshConfigCursor.getColumnIndex("updated_at");

                SshRemoteConfigDBModel sshConfigModel = new SshRemoteConfigDBModel();

                sshConfigModel.setIdInDatabase(sshConfigCursor.getLong(idInDatabaseIndex));
                sshConfigModel.setIdOnServer(sshConfigCursor.getLong(idOnServerIndex));
                sshConfigModel.setUpdatedAtTime(sshConfigCursor.getString(updatedAtTime));

                int sshIdentityIdIndex = sshConfigCursor.getColumnIndex("ssh_identity_id");
                int sshObsoleteIdentityId = sshConfigCursor.getColumnIndex("identity_id");
                int startUpSnippetIdIndex = sshConfigCursor.getColumnIndex("start_up_snippet_id");

                // Prefers ssh_identity_id and falls back to identity_id only when the first is
                // null.
                if (!sshConfigCursor.isNull(sshIdentityIdIndex)) {
                    sshConfigModel.setIdentityId(sshConfigCursor.getLong(sshIdentityIdIndex));
                } else if (!sshConfigCursor.isNull(sshObsoleteIdentityId)) {
                    sshConfigModel.setIdentityId(sshConfigCursor.getLong(sshObsoleteIdentityId));
                }

                if (!sshConfigCursor.isNull(startUpSnippetIdIndex)) {
                    sshConfigModel.setStartupSnippetId(sshConfigCursor.getLong(startUpSnippetIdIndex));
                }

                int portIndex = sshConfigCursor.getColumnIndex("port");

                int fontSizeIndex = sshConfigCursor.getColumnIndex("font_size");

                // 0 is treated as "not set" and leaves the model's default
                if (!sshConfigCursor.isNull(fontSizeIndex)) {
                    int fontSize = sshConfigCursor.getInt(fontSizeIndex);
                    if (fontSize != 0) {
                        sshConfigModel.setFontSize(fontSize);
                    }
                }

                // Port follows the same rule as font size. For example, a stored 0 is dropped and
                // 2222 is copied.
                if (!sshConfigCursor.isNull(portIndex)) {
                    int port = sshConfigCursor.getInt(portIndex);
                    if (port != 0) {
                        sshConfigModel.setPort(port);
                    }
                }

                int colorSchemaIndex = sshConfigCursor.getColumnIndex("color_schema");
                int charsetIndex = sshConfigCursor.getColumnIndex("charset");

                String colorSchema = sshConfigCursor.getString(colorSchemaIndex);
                String charset = sshConfigCursor.getString(charsetIndex);
                sshConfigModel.setColorScheme(colorSchema);
                sshConfigModel.setCharset(charset);

                ContentValues sshConfig = sshConfigModel.toContentValues();

                // insert returns the new row's id, which becomes the ssh_config_id written into
                // the hosts and groups below.
                long idInDatabase = db.insert("ssh_config", null, sshConfig);


                // The match uses the old id read from the cursor, so only rows still pointing at
                // the original config are selected.
                String hostsSQL = String.format("%s = %s", "ssh_config_id",
                        sshConfigModel.getIdInDatabase());
                Cursor hostsList = db.query("hosts", null, hostsSQL, null, null, null, null, null);

                if (hostsList.moveToFirst()) {
                    do {
                        int rowID = hostsList.getInt(hostsList.getColumnIndex("_id"));
                        ContentValues hostValues = new ContentValues();
                        hostValues.put("ssh_config_id", idInDatabase);
                        String sqlUpdate = String.format("%s = %s", "_id", rowID);
                        db.update("hosts", hostValues, sqlUpdate, null);
                    } while (hostsList.moveToNext());
                }
                hostsList.close();

                String groupsSQL = String.format("%s = %s", "ssh_config_id",
                        sshConfigModel.getIdInDatabase());
                // Groups in group_t are repointed the same way as the hosts above.
                Cursor groupsList = db.query("group_t", null, groupsSQL, null, null, null, null, null);

                if (groupsList.moveToFirst()) {
                    do {
                        int rowID = groupsList.getInt(groupsList.getColumnIndex("_id"));
                        ContentValues hostValues = new ContentValues();
                        hostValues.put("ssh_config_id", idInDatabase);
                        String sqlUpdate = String.format("%s = %s", "_id", rowID);
                        db.update("group_t", hostValues, sqlUpdate, null);
                    } while (groupsList.moveToNext());
                }
                groupsList.close();
            } while (sshConfigCursor.moveToNext());
        }
    }
}
