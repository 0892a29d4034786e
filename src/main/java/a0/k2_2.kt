// R8-renamed name of androidx.compose.runtime.Updater, as the decompiled Java calls it. Updater is
// a value class over the Composer; its constructor-impl and set-impl cannot be named from Java.
package a0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater

class k2_2 private constructor() {
    /**
     * In b the cast is unchecked; a lambda with receiver of type Any?.(Any?) -> Unit is a
     * Function2, so set calls block with the node as first argument and value as second.
     */
    companion object {
        /** Updater(composer); on the JVM the Updater travels as its composer. */
        @JvmStatic
        fun a(composer: Composer): Composer = composer

        /** Updater(composer).set(value, block): writes value to the node being emitted when it changed. */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun b(composer: Composer, value: Any?, block: Function2<*, *, *>) =
            Updater<Any?>(composer).set(value, block as Any?.(Any?) -> Unit)
    }
}
