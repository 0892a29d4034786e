// Stands in for the ssh-agent key storage of the app's missing native library (libtermius): it
// holds no agent keys (agent forwarding is not offered here) and only keeps its observer.
package com.valmenex.termius.libtermius;

/** The keys offered to remote hosts through agent forwarding; empty here. */
public class SshAgentStorage {
    private SshAgentStorageObserver observer;

    public SshAgentStorage(SshAgentStorageObserver observer) {
        this.observer = observer;
    }

    public void dispose() {
        observer = null;
    }
}
