/*
 * Runs group database work off the main thread with coroutines and hands the results back through
 * callbacks. Each function builds its own scope from a fresh SupervisorJob, so callers can cancel
 * none of this work except through the Job that saveGroupWithChaining returns. Heavy work runs on
 * Dispatchers.Default, and callbacks are invoked on Dispatchers.Main. moveGroupToParent uses the
 * recursive hasDescendantById to detect when the new parent lies inside the group's own subtree.
 */
package app.group

import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.ChainingHost
import app.di.AdapterLocator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The scope runs on Main, the lookup hops to Default through withContext, and onResult then
 * receives the Boolean back on Main.
 */
fun checkDescendant(group: GroupDBModel, onResult: (Boolean) -> Unit) {
    val supervisorJob = SupervisorJob()
    val backgroundCoroutineScope = CoroutineScope(Dispatchers.Main + supervisorJob)
    backgroundCoroutineScope.launch {
        val result = withContext(Dispatchers.Default) {
            AdapterLocator.getInstance().getGroupDb().checkOnRepeatInNotDeletedItems(group)
        }
        onResult(result)
    }
}

fun moveGroupToParent(groupDBAdapter: GroupDBAdapter, group: GroupDBModel, callback: () -> Unit) {
    val supervisorJob = SupervisorJob()
    val backgroundCoroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)
    backgroundCoroutineScope.launch {
        // When no parent model is set, or the parent is the group itself, nothing changes, but the
        // callback still fires.
        if (group.parentGroupDBModel != null && group.parentGroupDBModel.idInDatabase != group.idInDatabase) {
            // The target parent lies inside this group's subtree: re-parent the direct children first
            if (groupDBAdapter.hasDescendantById(group, group.parentGroupDBModel.idInDatabase)) {
                // Children are given the group's old parentGroupId, which is overwritten only
                // further down. For example, with A under R and new parent C inside A, A's
                // children move to R, so C leaves A's subtree and A can sit under C without a
                // cycle.
                val parentGroupChildItems = groupDBAdapter.getItemsListByGroupId(group.idInDatabase)
                for (childItem in parentGroupChildItems) {
                    childItem.setParentGroupId(group.parentGroupId)
                    AdapterLocator.getInstance().getGroupApi().putItem(childItem)
                }
            }
            val newParentId = group.parentGroupDBModel.idInDatabase
            group.parentGroupId = newParentId
        }
        withContext(Dispatchers.Main) {
            callback()
        }
    }
}

// Recursively searches the subtree below the group for an item with the given id
private fun GroupDBAdapter.hasDescendantById(
    group: GroupDBModel,
    candidateParentId: Long
): Boolean {
    // The search is depth-first and returns at the first match. An empty subtree yields false, and
    // the recursion goes as deep as the tree.
    val descendants = getItemsListByGroupId(group.idInDatabase)
    for (descendant in descendants) {
        if (descendant.idInDatabase == candidateParentId) {
            return true
        }
        val hasDescendant = hasDescendantById(descendant, candidateParentId)
        if (hasDescendant) {
            return true
        }
    }
    return false
}

fun GroupDBAdapter.loadItemByLocalId(idInDatabase: Long, callback: TransferStarter) {
    val supervisorJob = SupervisorJob()
    val backgroundCoroutineScope = CoroutineScope(Dispatchers.Default + supervisorJob)
    backgroundCoroutineScope.launch {
        try {
            // A row that is not a GroupDBModel throws ClassCastException here, and the catch below
            // reports it as null.
            val group = getItemByLocalId(idInDatabase) as GroupDBModel?
            withContext(Dispatchers.Main) {
                callback.onResult(group)
            }
        } catch (throwable: Throwable) {
            withContext(Dispatchers.Main) {
                callback.onResult(null)
            }
        }
    }
}

fun GroupManager.saveGroupWithChaining(
    group: GroupDBModel,
    chainingHost: ChainingHost,
    onSuccess: SuccessCallback,
    onFail: FailCallback
): Job {
    val supervisorJob = SupervisorJob()
    val backgroundCoroutineScope = CoroutineScope(Dispatchers.Main + supervisorJob)
    return backgroundCoroutineScope.launch {
        try {
            withContext(Dispatchers.Default) {
                // A positive id means the group is already stored and gets updated. Zero or a
                // negative id inserts a new group. Either way, the returned id goes to onSuccess.
                val id = if (group.idInDatabase > 0)
                    updateGroup(group, chainingHost)
                else
                    saveGroup(group, chainingHost)
                withContext(Dispatchers.Main) {
                    onSuccess.onSuccess(id)
                    notifyGroupDeleted(group.parentGroupId)
                }
            }
        } catch (throwable: Throwable) {
            withContext(Dispatchers.Main) {
                onFail.onFail(throwable)
            }
        }
    }
}
