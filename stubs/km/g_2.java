// Stand-in for the feature-flag SDK (Split), whose R8-renamed classes the app calls and which is not
// served here. It talks to no server: the client is ready as soon as it is made.
package km;

import gm.m_2;

/** Stands in for the SDK's event task (SplitEventTask). */
public abstract class g_2 {

    /** onPostExecution(client) */
    public void a(m_2 client) {
    }

    /** onPostExecutionView(client) */
    public void b(m_2 client) {
    }
}
