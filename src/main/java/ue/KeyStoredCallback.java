/*
 * Callback that an encryption key setup calls once its keys are stored.
 */
package ue;

/** Told when an encryption key setup has stored its keys. */
public interface KeyStoredCallback {
    void onKeyStored();
}
