/*
 * Serves as the map key of IdentityRegistry. Two keys match only when both the id and the exact
 * runtime class match.
 */
package app.sync.copy;

import java.util.Objects;

/**
 * Identifies one visited entity by its database id and its runtime class, so rows of different
 * tables with the same id stay apart.
 */
public final class EntityKey {
    private final long id;
    private final Class<?> modelClass;

    public EntityKey(long id, Class<?> modelClass) {
        this.id = id;
        this.modelClass = modelClass;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof EntityKey)) return false;
        EntityKey key = (EntityKey) other;
        return id == key.id && Objects.equals(modelClass, key.modelClass);
    }

    @Override
    public int hashCode() {
        // Equal keys always hash alike, as HashMap needs; a subclass instance's key never matches
        // its superclass's key.
        return Long.hashCode(id) * 31 + Objects.hashCode(modelClass);
    }

    @Override
    public String toString() {
        return "EntityKey(id=" + id + ", modelClass=" + modelClass + ")";
    }
}
