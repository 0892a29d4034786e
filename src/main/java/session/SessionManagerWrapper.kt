/*
 * reset forwards to the wrapped SessionManager's disconnectAllSessions and does nothing else.
 */
package session

import com.valmenex.termius.libtermius.wrappers.SessionManager

/** Ends the sessions of the previous account when another account signs in. */
class SessionManagerWrapper(private val sessionManager: SessionManager) {

    fun reset() {
        sessionManager.disconnectAllSessions()
    }
}
