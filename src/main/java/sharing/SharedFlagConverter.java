/*
 * Maps a nullable Boolean sharing flag to a nullable vault id through the one shared instance that
 * the private constructor allows.
 */
package sharing;

/**
 * Turns a synced record's "is_shared" flag into the vault id kept in its encrypted_with column:
 * shared records belong to the team vault, the others to the personal vault (no id).
 */
public final class SharedFlagConverter {

    /** The team vault's id: the account's team has one vault, kept in the vaults table under it. */
    public static final long TEAM_VAULT_ID = -2048L;

    public static final SharedFlagConverter converter = new SharedFlagConverter();

    private SharedFlagConverter() {
    }

    public Long toLong(Boolean shared) {
        // Only an explicit TRUE gives the team id; false and null both give null.
        return Boolean.TRUE.equals(shared) ? TEAM_VAULT_ID : null;
    }
}
