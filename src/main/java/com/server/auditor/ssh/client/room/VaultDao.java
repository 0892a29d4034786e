/*
 * Room data access for the vaults table. Room generates each method from its annotation, and every
 * method reads or writes whole VaultRecord rows.
 */
package com.server.auditor.ssh.client.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VaultDao {

    @Query("SELECT * FROM vaults")
    List<VaultRecord> getAll();

    /** The vaults checked in the vault filter (the personal vault's items have no encryption id). */
    @Query("SELECT * FROM vaults WHERE selected = 1")
    List<VaultRecord> getSelected();

    @Query("SELECT * FROM vaults WHERE id = :id")
    VaultRecord getById(long id);

    @Update
    void update(VaultRecord vault);

    /**
     * With REPLACE, inserting a row whose id already exists overwrites that row instead of
     * failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(VaultRecord vault);

    @Delete
    void delete(VaultRecord vault);
}
