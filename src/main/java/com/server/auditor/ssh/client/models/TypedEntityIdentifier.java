/*
 * Serializable, so it can go into a Bundle or Intent. Both fields are final, so the identifier
 * cannot change once built.
 */
package com.server.auditor.ssh.client.models;

import java.io.Serializable;

/**
 * Names one local record chosen by the user (to move it into a vault, for example): its row id in
 * the local database and its model class, which tells which table the row is in.
 */
public final class TypedEntityIdentifier implements Serializable {

    private final long id;
    /**
     * A Class object, which is itself Serializable, so the whole identifier serializes.
     */
    private final Class<?> type;

    public TypedEntityIdentifier(long id, Class<?> type) {
        this.id = id;
        this.type = type;
    }

    /** The record's row id in the local database. */
    public long getId() {
        return id;
    }

    /** The record's model class. */
    public Class<?> getType() {
        return type;
    }
}
