/*
 * Appends each session event to a caller-owned buffer and also sends it to Timber under the given
 * tag.
 */
package logging

import timber.log.Timber

/**
 * Keeps a trace of session events in the given buffer, one "tag: message" line each, so a race
 * between the session manager and its service can be read back; the line also goes to Timber.
 */
object RaceLogger {

    @JvmStatic
    fun log(buffer: StringBuilder, tag: String, message: String) {
        // Locking the buffer lets several threads write to it, as long as every writer locks it.
        // The Timber line is sent outside the lock, so its order may differ from the buffer's.
        synchronized(buffer) {
            buffer.append(tag).append(": ").append(message).append('\n')
        }
        Timber.tag(tag).d(message)
    }
}
