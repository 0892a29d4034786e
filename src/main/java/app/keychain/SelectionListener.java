/*
 * Callback interface that receives a selection source and entity type.
 */
package app.keychain;

import analytics.AnalyticsEvents;

public interface SelectionListener {
    public void onSelectionChanged(AnalyticsEvents.SelectionSource sshKeySelectedSnapshot, AnalyticsEvents.EntityType oldSnapshot);
}
