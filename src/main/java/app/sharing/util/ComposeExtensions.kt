/*
 * Compose helpers: one collects a Flow as a side effect tied to the composition, one turns a theme
 * color attribute into a Color, and two let a SnapshotStateMap survive saved-state restores by
 * storing it as a list of pairs.
 */
package app.sharing.util

import android.annotation.SuppressLint
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.toMutableStateMap
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

// Collects the flow once for the lifetime of the composition, calling block for each value.
@SuppressLint("ComposableNaming")
@Composable
fun <T> Flow<T>.collectAsEffect(
    context: CoroutineContext = EmptyCoroutineContext,
    block: ((T) -> Unit)
) {
    // Keying on Unit starts the collection once, so later recompositions with a new block or
    // context do not restart it and the first ones stay in use.
    LaunchedEffect(Unit) {
        // onEach sits above flowOn, so block also runs in context; launchIn ties the job to the
        // effect scope, which is cancelled when the composable leaves.
        this@collectAsEffect.onEach { block(it) }.flowOn(context).launchIn(this)
    }
}

@SuppressLint("ComposableNaming")
@Composable
fun colorAttribute(@AttrRes attrRes: Int): Color {
    TypedValue().apply {
        // Passing true follows attribute references, so resourceId names the final resource behind
        // the attribute.
        LocalContext.current.theme.resolveAttribute(attrRes, this, true)
        return colorResource(resourceId)
    }
}

/**
 * init runs only when there is no saved state; otherwise snapshotMapSaver rebuilds the map, and an
 * empty map is used if the saved value is not a list.
 */
@Composable
fun <K, V> rememberSavableSnapshotStateMap(
    init: () -> SnapshotStateMap<K, V>
): SnapshotStateMap<K, V> =
    rememberSaveable(
        saver = snapshotMapSaver(),
        init = init
    )

// Saves the map as a list of key/value pairs and restores it from such a list.
fun <K, V> snapshotMapSaver() =
    Saver<SnapshotStateMap<K, V>, Any>(save = { state ->
        state.toList()
    }, restore = { restoredValue ->
        restoredValue.let { value ->
            (value as? List<Pair<K, V>>)?.toMutableStateMap()
        } ?: mutableStateMapOf()
    })
