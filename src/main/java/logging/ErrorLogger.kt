/*
 * A single object whose seven error methods all end in Timber.e, whether they are given a message
 * or a throwable. Only d differs: it logs at debug level and ignores null. The JvmStatic methods
 * let Java call them on the class, and instance gives Java the same object as a field.
 */
package logging

import timber.log.Timber

/**
 * The app's error-logging wrapper. The crash reporter behind it is an outside SDK; here every
 * report goes to Timber, so it reaches the log of whatever tree the app plants.
 */
object ErrorLogger {

    /** Java callers that read the logger as a field. */
    @JvmField
    val instance: ErrorLogger = this

    @JvmStatic
    fun log(message: String) {
        Timber.e(message)
    }

    @JvmStatic
    fun log(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun logError(message: String) {
        Timber.e(message)
    }

    @JvmStatic
    fun logError(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun logException(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun report(throwable: Throwable) {
        Timber.e(throwable)
    }

    @JvmStatic
    fun reportException(throwable: Throwable) {
        Timber.e(throwable)
    }

    /** A debug-level report; a result without an exception logs nothing. */
    @JvmStatic
    fun d(throwable: Throwable?) {
        if (throwable != null) Timber.d(throwable)
    }
}
