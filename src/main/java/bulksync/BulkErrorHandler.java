/*
 * Logs a bulk sync the server refused, with the refused object's type, local and remote ids and
 * the server's reason, then shows that reason to the user in a long toast.
 */
package bulksync;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;

import timber.log.Timber;

/**
 * Handles a bulk sync the server refused (HTTP 400): the server names the object it rejected and
 * why. The user is told the server's reason; the refused object stays as it is locally.
 */
public class BulkErrorHandler {

    public void handleBadRequest(Context context, BulkBadRequest badRequest, SyncServiceHelper syncServiceHelper) {
        // A null request ends here, with nothing logged or shown.
        if (badRequest == null) {
            return;
        }
        Timber.w("Bulk sync refused %s (local id %s, remote id %s): %s", badRequest.getObjectType(),
                badRequest.getLocalId(), badRequest.getRemoteId(), badRequest.getErrorMessage());
        // An empty or null reason is still logged but never shown, so no empty toast appears.
        if (!TextUtils.isEmpty(badRequest.getErrorMessage())) {
            Toast.makeText(context, badRequest.getErrorMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
