package com.server.auditor.ssh.client.interactors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.interactors.survey.SurveyInteractor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import di.AppComponent;
import terminal.LocalSshServer;

@RunWith(RobolectricTestRunner.class)
public class SurveyInteractorTest {

    @Test
    public void rateUsIsAskedAfterFiveStartsAndNotAgainOnceReviewed() throws Exception {
        SurveyInteractor survey = AppComponent.INSTANCE.getSurveyInteractor();
        AtomicInteger shown = new AtomicInteger();
        for (int i = 0; i < 4; i++) {
            AppComponent.INSTANCE.getStartupInteractor().run();
        }
        survey.checkRateUsConditions(shown::incrementAndGet);
        assertEquals(0, shown.get());

        AppComponent.INSTANCE.getStartupInteractor().run();
        survey.checkRateUsConditions(shown::incrementAndGet);
        assertEquals(1, shown.get());

        final boolean[] askedForReview = {false};
        survey.submitRating(5, new SurveyInteractor.RatingCallback() {
            @Override
            public void onFinished() {
            }

            @Override
            public void onAskForReview() {
                askedForReview[0] = true;
            }
        });
        assertTrue(askedForReview[0]);
        AtomicBoolean skipped = new AtomicBoolean();
        survey.skipLeaveReview(5, () -> skipped.set(true));
        assertTrue(LocalSshServer.await(skipped::get));

        AppComponent.INSTANCE.getStartupInteractor().run();
        survey.checkRateUsConditions(shown::incrementAndGet);
        assertEquals(1, shown.get());
    }
}
