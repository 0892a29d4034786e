// R8-renamed name of androidx.compose.runtime.SkippableUpdater, as the decompiled Java calls it.
// SkippableUpdater is a value class over the Composer; its constructor-impl and box-impl cannot be
// named from Java.
package a0

import androidx.compose.runtime.Composer
import androidx.compose.runtime.SkippableUpdater

/**
 * Companion-only holder like k2_2, with static a and b for Java callers.
 */
class p1_2 private constructor() {
    /**
     * a returns Any, which forces the value class into its boxed SkippableUpdater object; b skips
     * that step and hands back the same composer it was given.
     */
    companion object {
        /** SkippableUpdater(composer), boxed, as a layout's materializer takes it. */
        @JvmStatic
        fun a(composer: Composer): Any = SkippableUpdater<Any?>(composer)

        /** SkippableUpdater's constructor; on the JVM it travels as its composer. */
        @JvmStatic
        fun b(composer: Composer): Composer = composer
    }
}
