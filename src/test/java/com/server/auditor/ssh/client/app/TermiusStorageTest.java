/*
 * Checks how TermiusStorage derives account flags from its key-value stores. A stored
 * "user_profile_user_id" makes the user count as logged in, and "user_profile_team_id" is what
 * allows editing shared items. A new TermiusStorage built on the same context reads back the sync
 * flag, the bytes, and the user id written through the earlier instance, so these values live in
 * persistent stores rather than in the object.
 */
package com.server.auditor.ssh.client.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermiusStorageTest {

    @Test
    public void signedOutUserIsNotLoggedInAndFlagsSurviveANewStorage() {
        Context context = ApplicationProvider.getApplicationContext();
        // The test assumes Robolectric created the app's own application class, which is the one
        // TermiusStorage.getInstance is used with here.
        assertTrue(context instanceof TermiusApplication);

        TermiusStorage storage = TermiusStorage.getInstance();
        assertFalse(storage.isLoggedIn());
        assertFalse(storage.isProModeActive());
        assertFalse(storage.isInTeam());

        TermiusApplication.setSyncEnabled(true);
        storage.getKeyValueStorage().putBytes("6B6579", new byte[] {1, 2, 3});
        // commit writes synchronously, so the reopened storage sees the id at once. A user id
        // alone, with no other sign-in data, is enough for isLoggedIn below.
        storage.getInsensitiveKeyValueRepository().edit().putInt("user_profile_user_id", 7).commit();
        storage.setSubscriptionType("Free");

        TermiusStorage reopened = new TermiusStorage(context);
        assertTrue(reopened.isSyncEnabled());
        assertArrayEquals(new byte[] {1, 2, 3}, reopened.getKeyValueStorage().getBytes("6B6579", new byte[0]));
        assertTrue(reopened.isLoggedIn());
        // A subscription type of "Free" does not turn on pro mode.
        assertFalse(reopened.isProModeActive());
    }

    @Test
    public void sharedItemsAreEditableOnlyInATeamAndLoginIsPublished() {
        TermiusStorage storage = new TermiusStorage(ApplicationProvider.getApplicationContext());
        assertFalse(storage.canEditSharedItems());
        assertFalse(storage.getLoggedInLiveData().getValue());

        storage.getInsensitiveKeyValueRepository().edit().putInt("user_profile_user_id", 7).commit();
        // The published value is already true right after the commit, with no looper run in
        // between.
        assertTrue(storage.getLoggedInLiveData().getValue());
        assertFalse(storage.canEditSharedItems());

        storage.getInsensitiveKeyValueRepository().edit().putInt("user_profile_team_id", 3).commit();
        // Adding team id 3 is what flips canEditSharedItems; the user id alone left it false.
        assertTrue(storage.canEditSharedItems());
        assertFalse(storage.getProStatusLiveData().getValue());
    }
}
