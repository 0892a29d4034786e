// R8-renamed name of androidx.compose.foundation.lazy.LazyListScope's static part, as the
// decompiled Java calls it. LazyListScope.item$default is synthetic and Java cannot call it; b hands
// on to LazyListScope.item.
@file:JvmName("z_2")

package t

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable

/** scope.item(key, contentType, content); mask bit 1 leaves key null, bit 2 contentType null. */
fun b(
    scope: LazyListScope,
    key: Any?,
    contentType: Any?,
    content: Function3<*, *, *, *>,
    mask: Int,
    marker: Any?
) {
    // A Kotlin cast to a function type checks the arity the lambda reports first; a composable
    // lambda reports 2, so the cast goes through an erased type parameter instead.
    val itemContent: @Composable LazyItemScope.() -> Unit = erased(content)
    // The two bits are tested separately: mask 3 drops both key and contentType, mask 2 keeps key
    // and drops contentType, and mask 0 passes both on as given.
    scope.item(if (mask and 1 != 0) null else key, if (mask and 2 != 0) null else contentType, itemContent)
}

/**
 * With T erased, this cast checks nothing at run time; the Suppress only silences the warning
 * about that.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> erased(value: Any): T = value as T
