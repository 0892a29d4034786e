/*
 * Three single-method callback types for loading and saving groups; because they are fun
 * interfaces, Kotlin and Java callers can pass each one as a lambda.
 */
package app.group

import com.server.auditor.ssh.client.database.models.GroupDBModel

/** Receives a group loaded by its local id, or null when it could not be read. */
fun interface TransferStarter {
    fun onResult(group: GroupDBModel?)
}

/** Receives the local id of a group that was saved. */
fun interface SuccessCallback {
    fun onSuccess(id: Long)
}

/** Receives the error that stopped a group from being saved. */
fun interface FailCallback {
    fun onFail(throwable: Throwable)
}
