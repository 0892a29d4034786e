/*
 * Checks how a server refusal of a bulk upload is read and passed on. Gson builds a BulkBadRequest
 * from the refusal's JSON, and BulkErrorHandler shows its error text as a toast. A second test
 * writes the parsed object to a Parcel and reads it back through CREATOR.
 */
package com.server.auditor.ssh.client.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import bulksync.BulkErrorHandler;

/** A bulk upload the server refused: the refused object is named, and the user sees the reason. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BulkBadRequestTest {

    /**
     * The refusal names the object by object_set and local_id only and carries no server id field,
     * so the remote id starts out absent.
     */
    private static final String REFUSAL =
            "{\"object\":{\"object_set\":\"host\",\"local_id\":5},\"error\":\"Host address is too long\"}";

    @Test
    public void refusalNamesTheObjectAndTheUserSeesTheReason() {
        BulkBadRequest badRequest = new Gson().fromJson(REFUSAL, BulkBadRequest.class);

        assertEquals("host", badRequest.getObjectType());
        assertEquals(Long.valueOf(5), badRequest.getLocalId());
        // The absent server id parses to null here, which differs from the parcel case below.
        assertNull(badRequest.getRemoteId());

        new BulkErrorHandler().handleBadRequest(RuntimeEnvironment.getApplication(), badRequest, null);
        // ShadowToast records the last toast shown, so the handler's message can be read back
        // without a real screen.
        assertEquals("Host address is too long", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMissingServerIdComesBackAsMinusOneAfterAParcel() {
        BulkBadRequest badRequest = new Gson().fromJson(REFUSAL, BulkBadRequest.class);
        Parcel parcel = Parcel.obtain();
        badRequest.writeToParcel(parcel, 0);
        // The write leaves the position at the end, so the parcel is rewound to 0 before it is
        // read back.
        parcel.setDataPosition(0);

        BulkBadRequest copy = BulkBadRequest.CREATOR.createFromParcel(parcel);
        parcel.recycle();

        assertEquals("Host address is too long", copy.getErrorMessage());
        assertEquals(Long.valueOf(5), copy.getLocalId());
        // After the round trip the absent server id reads as -1 rather than the null seen right
        // after parsing.
        assertEquals(Long.valueOf(-1), copy.getRemoteId());
    }
}
