/*
 * Checks how HistoryItemViewModel turns a used-host entry into the alias, status, error and
 * relative date it exposes. Every test builds its model through update, which feeds the entry in
 * with the application context and then drains the main looper. Values posted back to the main
 * thread are therefore present before getValue reads them. The cases cover an entry without an
 * alias or status, a failed entry carrying an error message, and a null entry.
 */
package com.server.auditor.ssh.client.fragments.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.server.auditor.ssh.client.models.UsedHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.history.ConnectionStatus;

@RunWith(RobolectricTestRunner.class)
public class HistoryItemViewModelTest {

    private HistoryItemViewModel update(UsedHost connection) {
        HistoryItemViewModel model = new HistoryItemViewModel();
        model.update(ApplicationProvider.getApplicationContext(), connection);
        // Without idling the main looper, values that update posts to the main thread would not
        // have arrived yet, and the assertions would read stale or null values.
        shadowOf(Looper.getMainLooper()).idle();
        return model;
    }

    @Test
    public void entryWithoutStatusShowsUnknownAndItsAddress() {
        // With a null alias the address is shown as the alias. A null status reads as unknown, and
        // there is no error text.
        HistoryItemViewModel model = update(new UsedHost("example.org", null, "2024-01-02T10:20:30", null));
        assertEquals("example.org", model.getAlias().getValue().toString());
        assertEquals(ConnectionStatus.unknown.toString(), model.getStatus().getValue().toString());
        assertNull(model.getErrorMessage().getValue());
    }

    @Test
    public void failedEntryShowsItsStatusAndError() {
        // The second constructor argument is shown instead of the address once it is non-null.
        UsedHost connection = new UsedHost("example.org", "web", "2024-01-02T10:20:30", 3L);
        connection.setConnectionStatus(ConnectionStatus.failed);
        connection.setErrorMessage("Connection refused");
        HistoryItemViewModel model = update(connection);
        assertEquals("web", model.getAlias().getValue().toString());
        assertEquals("failed", model.getStatus().getValue().toString());
        assertEquals("Connection refused", model.getErrorMessage().getValue().toString());
    }

    @Test
    public void noConnectionGivesEmptyTexts() {
        // A null entry gives empty strings for the alias and the date rather than nulls, and the
        // status still reads as unknown.
        HistoryItemViewModel model = update(null);
        assertEquals("", model.getAlias().getValue().toString());
        assertEquals("", model.getRelativeDate().getValue());
        assertEquals(ConnectionStatus.unknown.toString(), model.getStatus().getValue().toString());
    }
}
