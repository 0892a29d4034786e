/*
 * Carries the snippet variables screen's arguments and rebuilds them from a navigation Bundle.
 * fromBundle reads each key and supplies a default where a key may be absent. The getters hand the
 * values to the screen, and getContinueMode reports whether the screen was opened from the list.
 */
package snippets

import android.os.Bundle
import androidx.core.os.BundleCompat
import androidx.navigation.NavArgs
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin

/**
 * Arguments of the snippet variables screen, as app.snippets.SnippetVariablesSetupArgs writes them.
 * Opened from the snippets list, the run goes on to the host picker, so the run button reads
 * "Continue" (continue mode); opened for a terminal session, it runs there.
 */
class SnippetVariableSetupViewModel(
    private val openedFromList: Boolean,
    private val sessionId: Int,
    private val snippet: SnippetItem,
    private val executeImmediately: Boolean,
    private val snippetSource: SnippetSourceOrigin,
) : NavArgs {

    fun getSnippet(): SnippetItem = snippet
    fun getSessionId(): Int = sessionId
    fun getExecuteImmediately(): Boolean = executeImmediately
    fun getSnippetSource(): SnippetSourceOrigin = snippetSource
    fun getContinueMode(): Boolean = openedFromList

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SnippetVariableSetupViewModel {
            // The class loader is set first so that the Parcelable SnippetItem can be unparcelled
            // from the Bundle.
            bundle.classLoader = SnippetItem::class.java.classLoader
            // The snippet is the only required argument, so a Bundle without it throws instead of
            // opening the screen.
            val snippet = BundleCompat.getParcelable(bundle, "snippet", SnippetItem::class.java)
                ?: throw IllegalArgumentException("Argument \"snippet\" is missing")
            // Missing keys fall back: both Booleans to false, sessionId to -1 and the source to
            // SNIPPETS_SCREEN.
            return SnippetVariableSetupViewModel(
                bundle.getBoolean("openedFromList"),
                bundle.getInt("sessionId", -1),
                snippet,
                bundle.getBoolean("executeImmediately"),
                BundleCompat.getSerializable(bundle, "snippetSource", SnippetSourceOrigin::class.java)
                    ?: SnippetSourceOrigin.SNIPPETS_SCREEN,
            )
        }
    }
}
