package com.server.auditor.ssh.client.interactors;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.app.TermiusStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PostLoginInteractorTest {

    @Test
    public void aFreeUserIsOfferedTheIntroductoryOfferOnceAfterSignIn() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        TermiusStorage storage = TermiusStorage.getInstance();
        PostLoginInteractor interactor = new PostLoginInteractor(storage, storage.getPreferences());
        String key = IntroductoryOfferFlow.KEY_NEED_SHOW_INTRODUCTORY_OFFER;

        interactor.onLoginSuccess(activity);
        assertFalse(storage.getPreferences().getBoolean(key, false));

        storage.saveSignedInAccount(3, -1, false, "Free");
        interactor.onLoginSuccess(activity);
        assertTrue(storage.getPreferences().getBoolean(key, false));

        IntroductoryOfferFlow.start(activity);
        assertNotNull(ShadowDialog.getLatestDialog());
        assertFalse(storage.getPreferences().getBoolean(key, false));

        interactor.onLoginSuccess(activity);
        assertFalse(storage.getPreferences().getBoolean(key, false));
    }
}
