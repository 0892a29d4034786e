// Stand-in for the feature-flag SDK (Split), whose R8-renamed classes the app calls and which is not
// served here. It talks to no server: the client is ready as soon as it is made.
package gm;

import km.f_2;
import km.g_2;

/** Stands in for the SDK's client (SplitClient). */
public class m_2 {

    private boolean destroyed;

    /** isReady(): the stand-in client is ready at once. */
    public boolean a() {
        return !destroyed;
    }

    /**
     * on(event, task): as in the SDK, a task for an event that has already happened runs at once;
     * SDK_READY has always happened here and SDK_READY_TIMED_OUT never does.
     */
    public void b(f_2 event, g_2 task) {
        if (event == f_2.SDK_READY && a()) {
            task.a(this);
            task.b(this);
        }
    }

    public void destroy() {
        destroyed = true;
    }
}
