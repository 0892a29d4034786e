package com.server.auditor.ssh.client.room;

import androidx.room.Dao;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface VaultDao {

    @Query("SELECT * FROM vaults")
    List<VaultRecord> getAll();

    /**
     * The checked vaults whose items are encrypted with their id. The personal vault is left out:
     * its items have no encryption id, and the filters keep those when no other vault is checked.
     */
    @Query("SELECT * FROM vaults WHERE selected = 1 AND is_personal = 0")
    List<VaultRecord> getSelected();

    @Query("SELECT * FROM vaults WHERE id = :id")
    VaultRecord getById(long id);

    @Update
    void update(VaultRecord vault);
}
