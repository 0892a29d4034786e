/*
 * Reports whether the device has a connected active network by reading ConnectivityManager on an
 * IO thread and passing the Boolean to a callback on the main thread.
 */
package app.sharing.util

import android.content.Context
import android.net.ConnectivityManager
import com.server.auditor.ssh.client.app.TermiusApplication
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object ConnectivityUtils {
// Checks the active network off the main thread and reports the result on the main thread.
@JvmStatic
fun checkNetworkConnection(callback: (Boolean) -> Unit) {
    val applicationContext: Context = TermiusApplication.getAppContext()
    // Each call starts its own scope, so the check is not bound to any caller's lifecycle.
    CoroutineScope(Dispatchers.IO).launch {
        val connectivityManager = applicationContext.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val networkInfo = connectivityManager.activeNetworkInfo
        withContext(Dispatchers.Main) {
            // A null activeNetworkInfo, meaning no active network, yields false.
            callback.invoke(networkInfo != null && networkInfo.isConnected)
        }
    }
}
}
