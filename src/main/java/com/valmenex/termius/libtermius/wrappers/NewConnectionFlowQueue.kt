/*
 * Funnels every connection start through one single-thread executor and counts the starts so
 * callers can tell whether any is outstanding. Port forwarding starts also record their rule id
 * until their job ends, so a list of rules can include ones not yet connected.
 */
package com.valmenex.termius.libtermius.wrappers

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors

/**
 * Starts new connections one at a time, in the order they were asked for, on one background
 * thread: a terminal, SFTP or port forwarding start waits until the one before it has connected
 * or failed.
 */
object NewConnectionFlowQueue {
    private val executor = Executors.newSingleThreadExecutor()
    private val queuedPortForwardingIds = CopyOnWriteArrayList<Int>()

    @Volatile
    private var pending = 0

    /** True while a start is queued or running. */
    fun hasPendingConnections(): Boolean = pending > 0

    fun startTerminalSession(start: () -> Unit) {
        enqueue(start)
    }

    fun startSftpSession(id: Int, hostId: Long?, start: () -> Unit) {
        enqueue(start)
    }

    fun startPortForwardingSession(ruleId: Int, start: () -> Unit) {
        queuedPortForwardingIds.add(ruleId)
        enqueue {
            try {
                start()
            } finally {
                // Removes one occurrence, so a rule queued twice stays listed until both jobs end.
                queuedPortForwardingIds.remove(ruleId)
            }
        }
    }

    /** The live port forwarding ids together with the rules still waiting to connect. */
    fun getPortForwardingQueuedIds(liveIds: List<Int>): List<Int> {
        // Live ids come first, then queued ones not already present: live [1, 2] and queued [2, 5]
        // give [1, 2, 5].
        val ids = ArrayList(liveIds)
        for (id in queuedPortForwardingIds) {
            if (!ids.contains(id)) {
                ids.add(id)
            }
        }
        return ids
    }

    private fun enqueue(start: () -> Unit) {
        // Counted before the job is handed over, so hasPendingConnections is true from the moment
        // of the call; the finally lowers the count even when start throws.
        synchronized(this) { pending++ }
        executor.execute {
            try {
                start()
            } finally {
                synchronized(this) { pending-- }
            }
        }
    }
}
