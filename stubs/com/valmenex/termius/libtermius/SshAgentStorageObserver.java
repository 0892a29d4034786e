// Stands in for the ssh-agent key storage observer of the app's missing native library (libtermius).
package com.valmenex.termius.libtermius;

/** Told when the agent's key storage changes. */
public interface SshAgentStorageObserver {
    void onStateChanged(int eventType);
}
