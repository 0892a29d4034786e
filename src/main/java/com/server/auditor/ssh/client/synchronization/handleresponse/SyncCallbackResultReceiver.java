/*
 * It has a single method, so a lambda or method reference can implement it.
 */
package com.server.auditor.ssh.client.synchronization.handleresponse;

import android.os.Bundle;

/** Receives the sync service's results: the HTTP-like result code and a bundle naming the action. */
public interface SyncCallbackResultReceiver {

    void onServiceCallback(int resultCode, Bundle resultData);
}
