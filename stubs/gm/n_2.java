// Stand-in for the feature-flag SDK (Split), whose R8-renamed classes the app calls and which is not
// served here. It talks to no server: the client is ready as soon as it is made.
package gm;

/**
 * Stands in for the SDK's client configuration (SplitClientConfig). With no server to poll, the
 * refresh rate and time-outs set through the builder change nothing.
 */
public class n_2 {

    private n_2() {
    }

    /** builder() */
    public static Builder g() {
        return new Builder();
    }

    public static final class Builder {

        /** featuresRefreshRate(seconds) */
        public Builder c(int seconds) {
            return this;
        }

        /** ready(milliseconds) */
        public Builder b(int milliseconds) {
            return this;
        }

        /** connectionTimeout(milliseconds) */
        public Builder e(int milliseconds) {
            return this;
        }

        /** build() */
        public n_2 a() {
            return new n_2();
        }
    }
}
