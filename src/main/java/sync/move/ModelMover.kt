/*
 * Moves syncable models into a sharing target, or out of sharing when the sharing id is null,
 * after first checking them for conflicts. moveModelsWithCallback builds an EntityGraph from the
 * models and runs ConflictCheckers on it. It then either moves them at once and reports onMoved,
 * or reports onConflicts without changing anything. moveModels wraps that callback in a coroutine
 * through awaitMove, and when conflicts come back it retries through prepareMove with "Move" as
 * both resolution methods. Every actual move goes through moveWithConflicts, which collects the
 * entities, runs the credentials migration and then applies sharing to each collected entity.
 */
package sync.move

import app.sync.conflicts.ConflictCheckers
import app.sync.conflicts.ConflictChecker
import app.sync.conflicts.ConflictEntities
import app.sync.conflicts.ConflictResolution
import app.sync.util.EntityIdProvider
import app.sync.graph.EntityGraph
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import vault.sharing.CredentialsSharingMigration
import vault.sharing.RecreatedCredentialsInfo

class ModelMover {

    /**
     * Receives the outcome of moveModelsWithCallback, which reports through exactly one of these
     * two methods per call, before it returns, unless it throws.
     */
    interface MoveCallback {
        fun onConflicts(
            sourceEntitiesToMove: ArrayList<SyncableModel>,
            conflictsEntities: ConflictEntities,
            sharingId: Long?,
            credentialsMode: String
        )

        fun onMoved(recreatedCredentialsInfo: RecreatedCredentialsInfo)
    }

    /**
     * Collects the entities to move through ConflictCollector, using the given resolution methods,
     * and returns the migration's result. The defaults are what moveModelsWithCallback passes on
     * its conflict-free path.
     */
    fun moveWithConflicts(
        graph: EntityGraph,
        conflicts: ConflictChecker,
        sharingIdShared: Long?,
        targetSharingMode: String = "no_credentials_sharing",
        conflictsResolutionMethod: String = "No conflicts",
        pfConflictsResolutionMethod: String = "No resolution"
    ): RecreatedCredentialsInfo {

        val conflictResolution = ConflictResolution(conflictsResolutionMethod, pfConflictsResolutionMethod)
        val entitiesToMove =
            ConflictResolution.ConflictCollector.collectEntitiesToMove(graph, conflicts, conflictResolution, sharingIdShared, targetSharingMode)

        // The credentials migration runs on the collected entities before applySharing rewrites
        // their encryptedWith, isShared, status and credentialsMode, so none of those fields has
        // changed yet when it runs.
        val info = CredentialsSharingMigration.instance.migrate(
            graph.baseEntity,
            entitiesToMove,
            graph
        )

        for (syncableModel in entitiesToMove) {
            applySharing(syncableModel, sharingIdShared, targetSharingMode)
        }
        return info
    }

    /**
     * Example: sharingIdShared 5 gives encryptedWith 5, isShared true and credentialsMode set to
     * targetSharingMode on groups and hosts. Null gives encryptedWith null, isShared false and
     * credentialsMode null.
     */
    private fun applySharing(syncableModel: SyncableModel, sharingIdShared: Long?, targetSharingMode : String) {

        syncableModel.encryptedWith = sharingIdShared
        syncableModel.isShared = sharingIdShared != null
        syncableModel.status = 1
        if (sharingIdShared == null){
            clearCredentialsMode(syncableModel)
        } else {
            applyCredentialsMode(syncableModel, targetSharingMode)
        }
        // provideId runs last, after every sharing field on the model has been set.
        EntityIdProvider.provideId(syncableModel)
    }

    /**
     * Only GroupDBModel and HostDBModel get a credentials mode here; any other SyncableModel is
     * left as it is, both here and in applyCredentialsMode.
     */
    private fun clearCredentialsMode(syncableModel: SyncableModel) {
        if (syncableModel is GroupDBModel) {
            syncableModel.credentialsMode = null
        } else if (syncableModel is HostDBModel) {
            syncableModel.credentialsMode = null
        }
    }

    private fun applyCredentialsMode(syncableModel : SyncableModel, targetSharingMode: String){
        if (syncableModel is GroupDBModel) {
            syncableModel.credentialsMode = targetSharingMode
        } else if (syncableModel is HostDBModel) {
            syncableModel.credentialsMode = targetSharingMode
        }
    }

    companion object {

        /**
         * Bridges MoveCallback to a suspended coroutine. A continuation may be resumed only once,
         * and that holds because moveModelsWithCallback invokes a single callback per call. Of the
         * conflict details, only conflictsEntities is passed on.
         */
        private class ResumingMoveCallback(private val continuation: Continuation<MoveResult>) : MoveCallback {

            override fun onConflicts(
                sourceEntitiesToMove: ArrayList<SyncableModel>,
                conflictsEntities: ConflictEntities,
                sharingId: Long?,
                credentialsMode: String
            ) {
                continuation.resume(MoveResult.MoveConflicts(conflictsEntities))
            }

            override fun onMoved(recreatedCredentialsInfo: RecreatedCredentialsInfo) {
                continuation.resume(MoveResult.MoveSucceeded(recreatedCredentialsInfo))
            }
        }

        /**
         * When the first attempt reports conflicts, the move is repeated through prepareMove with
         * "Move" for both the conflict and the pf rule resolution, so the caller gets a
         * RecreatedCredentialsInfo instead of a conflict report. The retry uses the unfiltered
         * modelToMove list.
         */
        suspend fun moveModels(
            sharingId: Long?,
            modelToMove: List<SyncableModel>,
            targetCredentialsMode: String,
            wayToMove: String
        ): RecreatedCredentialsInfo {
            val result = awaitMove(sharingId, modelToMove, targetCredentialsMode, wayToMove)
            return when (result) {
                is MoveResult.MoveConflicts -> {
                    prepareMove(
                        modelToMove,
                        sharingId,
                        "Move",
                        "Move",
                        targetCredentialsMode,
                        wayToMove
                    )
                }
                is MoveResult.MoveSucceeded -> result.recreatedCredentialsInfo
            }
        }

        suspend fun awaitMove(
            sharingId: Long?,
            modelToMove: List<SyncableModel>,
            targetCredentialsMode: String,
            wayToMove: String
        ): MoveResult {
            // moveModelsWithCallback calls back before it returns, so the continuation is resumed
            // within this block.
            return suspendCoroutine { continuation ->
                moveModelsWithCallback(
                    modelToMove,
                    sharingId,
                    targetCredentialsMode,
                    wayToMove,
                    ResumingMoveCallback(continuation)
                )
            }
        }

        /**
         * Builds a new graph and conflict check on each call, so nothing carries over from an
         * earlier attempt. The two resolution methods decide how ConflictCollector treats the
         * conflicts found.
         */
        fun prepareMove(
            modelsToMove: List<SyncableModel>,
            sharingId: Long?,
            conflictsResolveMethod: String,
            pfRulesConflictsResolveMethod: String,
            targetCredentialsMode: String,
            wayToMove: String
        ): RecreatedCredentialsInfo {

            val graph = EntityGraph.Factory.createFromList(
                modelsToMove,
                targetCredentialsMode,
                sharingId
            )
            graph.setWayToMove(wayToMove)
            val conflictChecker = ConflictCheckers.findConflicts(graph)
            val modelMover = ModelMover()

            return modelMover.moveWithConflicts(
                graph,
                conflictChecker,
                sharingId,
                targetCredentialsMode,
                conflictsResolveMethod,
                pfRulesConflictsResolveMethod
            )

        }

        fun moveModelsWithCallback(
            modelToMove: List<SyncableModel>,
            sharingId: Long?,
            targetCredentialsMode: String = "no_credentials_sharing",
            wayToMove: String,
            callback: MoveCallback
        ) {

            // Drag and drop skips models that already belong to the target sharing
            var triedToMove = modelToMove
            // Example: with sharingId 7 and models encrypted with 7, null and 3, only the null and
            // 3 ones are kept. Any other wayToMove keeps every model.
            if (wayToMove == "drag_and_drop") {
                triedToMove = ArrayList()
                for (syncableModel in modelToMove) {
                    if (syncableModel.encryptedWith != sharingId) {
                        triedToMove.add(syncableModel)
                    }
                }
            }
            // An empty list, whether passed in or left after filtering, is reported as a move with
            // no recreated credentials, and no graph is built.
            if (triedToMove.isEmpty()) {
                callback.onMoved(RecreatedCredentialsInfo(ArrayList<Long>(), null))
                return
            }

            val graph = EntityGraph.Factory.createFromList(
                triedToMove,
                targetCredentialsMode,
                sharingId
            )
            graph.setWayToMove(wayToMove)
            val conflictChecker = ConflictCheckers.findConflicts(graph)

            // Only a conflict-free graph is moved here, using the default resolution methods.
            // Otherwise nothing is modified and the callback leaves the decision to the caller.
            if (conflictChecker.hasNoConflicts()) {
                val modelMover = ModelMover()
                val fileCredentialsInfo = modelMover.moveWithConflicts(
                    graph,
                    conflictChecker,
                    sharingId,
                    targetCredentialsMode
                )

                callback.onMoved(fileCredentialsInfo)

            } else {

                val conflictEntities = conflictChecker.getConflictEntities(graph)
                val sourceEntities = ArrayList<SyncableModel>()
                // The conflict report carries a copy of the original modelToMove, not the
                // drag-and-drop subset that was checked.
                sourceEntities.addAll(modelToMove)

                callback.onConflicts(
                    sourceEntities,
                    conflictEntities,
                    sharingId,
                    targetCredentialsMode
                )

            }
        }
    }
}
