package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Each time the owner reaches CREATED the block starts, and it is cancelled when the owner falls
 * below it; the returned job ends with the lifecycle scope.
 */
fun LifecycleOwner.repeatOnCreated(block: suspend CoroutineScope.() -> Unit) {
    lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED, block)
    }
}

/**
 * Same as above, but the block restarts on every return to STARTED and is cancelled on stop.
 */
fun LifecycleOwner.repeatOnStarted(block: suspend CoroutineScope.() -> Unit): Job {
    return lifecycleScope.launch {
        lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED, block)
    }
}

/**
 * [repeatOnStarted] for callers that do not keep the job, such as view contract calls that return
 * nothing.
 */
fun LifecycleOwner.launchOnStarted(block: suspend CoroutineScope.() -> Unit) {
    repeatOnStarted(block)
}
