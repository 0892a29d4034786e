/*
 * Loads the bundled monospaced font resource on each call; this class caches nothing itself.
 */
package fonts

import android.content.Context
import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import app.di.PreferenceStore
import com.server.auditor.ssh.client.R

/**
 * The monospaced font scripts are shown in (the app's bundled IBM Plex Mono); null when it cannot
 * be loaded, and the view keeps its own. The settings store holds no other font choice here.
 */
class TypefaceProvider(private val context: Context, private val preferences: PreferenceStore) {

    /**
     * getFont loads the font on the calling thread.
     */
    fun getTypeface(): Typeface? = ResourcesCompat.getFont(context, R.font.ibm_plex_mono_regular)
}
