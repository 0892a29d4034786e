package model;

/**
 * A model read from or written to one row of the app's database. The synced models
 * ({@link com.server.auditor.ssh.client.database.models.SyncableModel}) are its kind.
 */
public interface DatabaseModel {
}
