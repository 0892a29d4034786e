/*
 * Static helper that passes a picked host's type to the shared Analytics instance; its private
 * constructor stops anyone making instances.
 */
package reporting;

import com.server.auditor.ssh.client.models.Host;

import analytics.Analytics;

/** Reports to analytics that a host was picked in a host picker, with the kind of host it is. */
public final class HostPickReporter {

    private HostPickReporter() {
    }

    public static void report(Host host) {
        Analytics.getInstance().reportHostPicked(host.getType());
    }
}
