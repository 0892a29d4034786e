/*
 * Abstract base: startSync requests a full sync through AdapterLocator; subclasses react to target
 * changes.
 */
package app.snippets;

import app.di.AdapterLocator;

public abstract class SyncController {

    public void startSync() {
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();
    }

    public abstract void onTargetChanged(long targetId);

}
