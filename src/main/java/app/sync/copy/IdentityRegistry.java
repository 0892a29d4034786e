/*
 * Holds one process-wide map from an original identity to its copy's local id, reached through
 * companion.registry().
 */
package app.sync.copy;

import com.server.auditor.ssh.client.database.models.SyncableModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Remembers which copy was made of a visible identity, so configs copied later link to that copy
 * instead of making another. Keys are the original's database id and class.
 */
public final class IdentityRegistry {

    public static final Companion companion = new Companion();

    private final Map<EntityKey, Long> links = new HashMap<>();

    private IdentityRegistry() {
    }

    /** The database id of the copy made of the original, null when none was registered. */
    public synchronized Long findLinkedId(long originalId, Class<?> modelClass) {
        // The class must be the original's runtime class, as link received it, or the lookup
        // misses.
        return links.get(new EntityKey(originalId, modelClass));
    }

    /**
     * Linking the same original again replaces its earlier copy id; both methods share the
     * instance lock.
     */
    public synchronized void link(SyncableModel original, SyncableModel copy) {
        links.put(new EntityKey(original.getIdInDatabase(), original.getClass()), copy.getIdInDatabase());
    }

    public static final class Companion {
        private final IdentityRegistry registry = new IdentityRegistry();

        private Companion() {
        }

        public IdentityRegistry registry() {
            return registry;
        }
    }
}
