// R8-renamed name of androidx.compose.ui.text.style.TextOverflow, as the decompiled Java calls it.
// TextOverflow is a value class over an int; its Companion getters have mangled JVM names.
package w1

import androidx.compose.ui.text.style.TextOverflow

/**
 * No instance is ever made, so Java reads the value as q_2.a.b(), which returns the bare int on
 * the JVM.
 */
class q_2 private constructor() {

    /** TextOverflow.Companion's values, as ints. */
    class a_2 internal constructor() {
        /** TextOverflow.Ellipsis. */
        @JvmName("b")
        fun b(): TextOverflow = TextOverflow.Ellipsis
    }

    companion object {
        /** TextOverflow.Companion. */
        @JvmField
        val a = a_2()
    }
}
