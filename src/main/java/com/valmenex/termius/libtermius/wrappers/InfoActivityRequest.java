/*
 * Both methods are invoked on the main thread; the message may be null.
 */
package com.valmenex.termius.libtermius.wrappers;

/** Where a host chain connection reports how it went. */
public interface InfoActivityRequest {
    void onChainConnected(int sessionId);

    void onChainFailed(String message);
}
