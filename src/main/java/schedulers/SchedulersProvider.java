/*
 * Static accessors that return the kotlinx IO and Default dispatchers; the private constructor
 * stops anyone making instances.
 */
package schedulers;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * The coroutine dispatchers that background work is handed, in one place so callers do not pick
 * them themselves.
 */
public final class SchedulersProvider {

    private SchedulersProvider() {
    }

    /** For blocking work: disk, database, content resolver and network. */
    public static CoroutineDispatcher getBackground() {
        // IO shares its threads with Default but lets many more of them block at the same time.
        return Dispatchers.getIO();
    }

    /** For CPU-bound work. */
    public static CoroutineDispatcher getDefault() {
        return Dispatchers.getDefault();
    }
}
