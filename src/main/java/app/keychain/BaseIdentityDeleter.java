/*
 * Deletes identities by local id. deleteItems sends each stored model to the API adapter.
 * deleteItem passes the identity fetched from the sync engine to the subclass's removeIdentity.
 * confirmDelete removes only the identities the user may change and reports each one to a
 * selection listener. Both bulk paths skip ids equal to -1 and end by starting one full sync
 * through the adapter locator.
 */
package app.keychain;

import android.content.Context;
import android.content.DialogInterface;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.synchronization.api.adapters.IdentityApiAdapter;

import app.di.AdapterLocator;
import app.group.IdentityHelper;
import app.notifications.IdentitySyncEngine;

import dialogs.DialogBuilder;

import analytics.AnalyticsEvents;

import deletion.IdentityDeleter;

public abstract class BaseIdentityDeleter implements IdentityDeleter {

    private final IdentityApiAdapter apiAdapter;
    private final IdentityDBAdapter dbAdapter;
    /**
     * Read only by deleteItem, to load the Identity that is handed to removeIdentity.
     */
    private final IdentitySyncEngine identityRepository;

    protected BaseIdentityDeleter(IdentityApiAdapter apiAdapter, IdentitySyncEngine repository, IdentityDBAdapter cacheAdapter) {

        this.identityRepository = repository;
        this.apiAdapter = apiAdapter;
        this.dbAdapter = cacheAdapter;

    }

    /**
     * Reports nothing unless the identity is found by local id. The target is CLOUD when the
     * identity-sync preference is on, and the preference counts as on when it was never stored;
     * otherwise the target is LOCAL.
     */
    private void showSyncTarget(Long localId, SelectionListener listener) {

        if (AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(localId) != null) {
            boolean sync = TermiusStorage.getInstance().getPreferences().getBoolean(TermiusApplication.getInstance().getString(R.string.settings_key_sync_identities), true);
            listener.onSelectionChanged(sync ? AnalyticsEvents.SelectionSource.CLOUD : AnalyticsEvents.SelectionSource.LOCAL, AnalyticsEvents.EntityType.IDENTITY);
        }

    }

    /**
     * Subclasses decide how one identity is removed; deleteItem supplies the id and the Identity
     * loaded for it.
     */
    public abstract void removeIdentity(long id, Identity identity);

    @Override
    public void deleteItems(long[] ids, boolean shouldSync) {

        for (long id : ids) {
            // Entries of -1 are skipped without a database lookup.
            if (id != -1) {
                IdentityDBModel dbModel = this.dbAdapter.getItemByLocalId(id);
                this.apiAdapter.deleteItem(dbModel);
            }
        }
        // The sync is started once after the whole loop rather than once per id, and it runs even
        // when every id was -1.
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();

    }

    @Override
    public void deleteItem(long id) {

        removeIdentity(id, this.identityRepository.getIdentity(id));

    }

    /**
     * Shared identities are only deleted when the user can manage shared items; the rest are left
     * in place. If any was blocked, one alert is shown; a full sync follows either way.
     */
    void confirmDelete(Context context, long[] ids, SelectionListener listener) {

        boolean needShowError = false;

        for (long id : ids) {
            if (id != -1) {
                IdentityDBModel dbModel = this.dbAdapter.getItemByLocalId(id);
                if (!dbModel.isShared() || TermiusStorage.getInstance().canEditSharedItems()) {
                    // The listener is told before deleteIdentity runs, and showSyncTarget reports
                    // only when the row is found.
                    showSyncTarget(id, listener);
                    IdentityHelper.deleteIdentity(id);
                } else {
                    needShowError = true;
                }
            }
        }
        if (needShowError) {
            new DialogBuilder(context).setMessage(R.string.delete_shared_item_alert_message).setPositiveButton(android.R.string.ok, (DialogInterface.OnClickListener) null).show();
        }
        AdapterLocator.getInstance().getSyncServiceHelper().startFullSync();

    }
}
