package app.evletec

/**
 * Receives the message of a failed share.
 */
interface ErrorCallback {
    fun onError(message: String)
}
