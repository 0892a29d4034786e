/*
 * Keeps one Gson, created at load; a Gson instance can be shared across threads.
 */
package di

import com.google.gson.Gson

/** The one Gson instance the app serializes its own JSON fields (snippet script structures) with. */
object GsonProvider {
    private val gson = Gson()

    @JvmStatic
    fun getGson(): Gson = gson
}
