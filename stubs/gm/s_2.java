// Stand-in for the feature-flag SDK (Split), whose R8-renamed classes the app calls and which is not
// served here. It talks to no server: the client is ready as soon as it is made.
package gm;

import android.content.Context;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.concurrent.TimeoutException;

import hm.a_2;

/** Stands in for the SDK's factory builder and factory (SplitFactoryBuilder, SplitFactory). */
public class s_2 {

    private final m_2 client = new m_2();

    private s_2() {
    }

    /** SplitFactoryBuilder.build(sdkKey, key, config, context); no network, nothing to wait for. */
    public static s_2 a(String sdkKey, a_2 key, n_2 config, Context context)
            throws IOException, InterruptedException, TimeoutException, URISyntaxException {
        return new s_2();
    }

    /** client() */
    public m_2 a() {
        return client;
    }
}
