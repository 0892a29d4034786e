/*
 * Helpers for composable lambdas. rememberComposableLambda stores one ComposableLambdaImpl per key
 * in the composer and refreshes its block on every call, composableLambdaInstance builds one that
 * is not remembered, and shiftKey derives bit masks from a key.
 */
package compose.lambda

import androidx.compose.runtime.Composer
import androidx.compose.runtime.RecomposeScope
import androidx.compose.runtime.RecomposeScopeImpl

fun rememberComposableLambda(
    composer: Composer,
    key: Int,
    tracked: Boolean,
    block: Any
): ComposableLambda {
    // The group keyed by key ties the remembered value to this call, and every start must be
    // paired with its end.
    composer.startReplaceableGroup(key)
    val result = composer.rememberedValue()
    val composableLambda: ComposableLambdaImpl
    if (result === Composer.Empty) {
        composableLambda = ComposableLambdaImpl(key, tracked)
        composer.updateRememberedValue(composableLambda)
    } else {
        composableLambda = result as ComposableLambdaImpl
    }
    composableLambda.update(block)
    composer.endReplaceableGroup()
    return composableLambda
}

fun composableLambdaInstance(
    key: Int,
    tracked: Boolean,
    block: Any
): ComposableLambda {
    val result = ComposableLambdaImpl(key, tracked)
    result.update(block)
    return result
}

fun keyForOffsetOne(key: Int) = shiftKey(1, key)

fun keyForOffsetTwo(key: Int) = shiftKey(2, key)

/**
 * The shift is three bits per last decimal digit, plus one: key 23 gives 1 shl 10 = 1024 for
 * offset one and 2048 for offset two.
 */
fun shiftKey(offset: Int, key: Int) = offset shl ((key % 10) * 3 + 1)

// Two scopes count as equivalent when the previous one is no longer valid, when they are
// the same scope, or when both sit at the same anchor.
fun isEquivalentLambda(
    previous: RecomposeScope?,
    current: RecomposeScope
): Boolean = run {
        // A missing previous scope counts as equivalent, while scopes that are not
        // RecomposeScopeImpl never do.
        if (previous == null) return true
        if (previous !is RecomposeScopeImpl) return false
        if (current !is RecomposeScopeImpl) return false

        !previous.valid || previous == current || previous.anchor == current.anchor
}
