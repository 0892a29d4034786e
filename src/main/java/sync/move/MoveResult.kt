/*
 * Because the class is sealed, a when over MoveResult covers both outcomes without an else branch.
 */
package sync.move

import app.sync.conflicts.ConflictEntities
import vault.sharing.RecreatedCredentialsInfo

/** How a move between vaults ended: stopped on conflicts, or done. */
sealed class MoveResult {
    data class MoveConflicts(val conflicts: ConflictEntities) : MoveResult()
    data class MoveSucceeded(val recreatedCredentialsInfo: RecreatedCredentialsInfo) : MoveResult()
}
