package com.server.auditor.ssh.client.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.app.TermiusStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import android.app.Activity;
import android.content.Intent;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import java.util.concurrent.TimeUnit;

import apikeys.ApiKeyStorage;
import syncserver.SyncApiServer;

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
        assertEquals(IntroductoryOfferFlow.INTRODUCTORY_OFFER_FLOW_ACTION,
                Shadows.shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(storage.getPreferences().getBoolean(key, false));

        interactor.onLoginSuccess(activity);
        assertFalse(storage.getPreferences().getBoolean(key, false));
    }

    @Test
    public void aFreeUserAnswersTheSurveyAfterSignInAndARefusedOfferClosesIt() throws Exception {
        SyncApiServer server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            Activity flow = answerTheSurveyAfterSignIn();
            for (int i = 0; i < 100 && !flow.isFinishing(); i++) {
                Thread.sleep(20);
                idle();
            }
            // The answers are in: the server is asked for the offer, refuses it, and the flow closes.
            assertTrue(flow.isFinishing());
            assertEquals(103, Shadows.shadowOf(flow).getResultCode());
            assertTrue(server.getReceived().stream()
                    .anyMatch(r -> r.path.equals("/api/v1/introductory-offer/activate/")));
        } finally {
            server.stop();
            System.clearProperty("sync.api.base_url");
        }
    }

    @Test
    public void anUnreachableOfferServiceShowsTheNetworkErrorWhoseRetryAsksAgainAndCloseEndsTheFlow() throws Exception {
        SyncApiServer down = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", down.getBaseUrl());
        down.stop();
        try {
            Activity flow = answerTheSurveyAfterSignIn();
            androidx.fragment.app.Fragment error = shownWhenReady(flow, null);
            assertTrue(error instanceof com.server.auditor.ssh.client.fragments.IntroductoryOfferNetworkErrorScreen);

            // Retry goes back to the survey, which asks again and, still unreachable, shows the error anew.
            error.requireView().findViewById(R.id.retry_button).performClick();
            androidx.fragment.app.Fragment again = shownWhenReady(flow, error);
            assertTrue(again instanceof com.server.auditor.ssh.client.fragments.IntroductoryOfferNetworkErrorScreen);
            assertFalse(flow.isFinishing());

            again.requireView().findViewById(R.id.close_button).performClick();
            idle();
            assertTrue(flow.isFinishing());
            assertEquals(103, Shadows.shadowOf(flow).getResultCode());
        } finally {
            System.clearProperty("sync.api.base_url");
        }
    }

    private static Activity answerTheSurveyAfterSignIn() {
        TermiusStorage storage = TermiusStorage.getInstance();
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(), new ApiKey("user@example.com", "key", "", ""));
        storage.saveSignedInAccount(3, -1, false, "Free");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        new PostLoginInteractor(storage, storage.getPreferences()).onLoginSuccess(drawer);
        idle();
        Intent offer = Shadows.shadowOf(drawer).getNextStartedActivity();
        while (!IntroductoryOfferFlow.INTRODUCTORY_OFFER_FLOW_ACTION.equals(offer.getAction())) {
            offer = Shadows.shadowOf(drawer).getNextStartedActivity();
        }
        Activity flow = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, offer).setup().get();
        idle();
        // Without offers from the store the offer screen goes on to the survey's introduction.
        int[] taps = {R.id.continue_button, R.id.work_radio_button, R.id.continue_button, R.id.on_premise_servers_check_box,
                R.id.next_button, R.id.jump_hosts_button};
        for (int tap : taps) {
            flow.findViewById(tap).performClick();
            idle();
        }
        flow.findViewById(R.id.next_button).performClick();
        return flow;
    }

    /** The screen the offer flow shows once it is not {@code previous} nor the survey. */
    private static androidx.fragment.app.Fragment shownWhenReady(Activity flow, androidx.fragment.app.Fragment previous)
            throws InterruptedException {
        androidx.fragment.app.Fragment shown = null;
        for (int i = 0; i < 200; i++) {
            Thread.sleep(20);
            idle();
            androidx.fragment.app.Fragment host = ((AppCompatActivity) flow).getSupportFragmentManager()
                    .findFragmentById(android.R.id.content);
            shown = host.getChildFragmentManager().getPrimaryNavigationFragment();
            if (shown != previous && !(shown instanceof com.server.auditor.ssh.client.fragments.IntroductoryOfferSurveyScreen)) {
                return shown;
            }
        }
        return shown;
    }

    private static void idle() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
