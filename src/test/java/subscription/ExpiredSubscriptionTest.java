package subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import interactors.TrialPromoShowedInteractor;

@RunWith(RobolectricTestRunner.class)
public class ExpiredSubscriptionTest {

    private static Intent nextEndOfTrial(SshNavigationDrawerActivity drawer) {
        for (Intent next = shadowOf(drawer).getNextStartedActivity(); next != null;
                next = shadowOf(drawer).getNextStartedActivity()) {
            if (EndOfTrialActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    private static void expire(String type) {
        TermiusStorage.getInstance().getPreferences().edit()
                .putString(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, type).commit();
    }

    @Test
    public void anEndedPlanOpensTheEndOfTrialScreenOnceFromTheMainScreen() {
        expire("ExpiredTeamOwner");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Intent opened = nextEndOfTrial(drawer);
        assertEquals(EndOfTrialActivity.Mode.TeamOwner.name(), opened.getStringExtra(EndOfTrialActivity.EXTRA_MODE));
        EndOfTrialActivity screen = Robolectric.buildActivity(EndOfTrialActivity.class, opened).setup().get();
        assertEquals(screen.getString(R.string.end_of_trial_title_team_owner),
                ((TextView) screen.findViewById(R.id.end_of_trial_title)).getText().toString());

        // An ended trial whose promo was already seen gets the
        // short notice instead of the screen.
        TermiusStorage.getInstance().getPreferences().edit().putBoolean(TrialPromoShowedInteractor.KEY_TRIAL_PROMO_SHOWED, true).commit();
        expire("ExpiredProTrial");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertNull(nextEndOfTrial(drawer));
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        assertNotNull(notice);
        assertEquals(drawer.getString(R.string.expired_subscription_trial_message),
                ((TextView) notice.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void anEndedTrialOffersTheUpgradeWhichTheStoreRefusesAndTheDowngradeToStarter() {
        expire("ExpiredProTrial");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        EndOfTrialActivity screen = Robolectric.buildActivity(EndOfTrialActivity.class, nextEndOfTrial(drawer)).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.end_of_trial_title_trial),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // Upgrade goes to the store, which sells nothing here: the plan stays as it is.
        screen.findViewById(R.id.upgrade_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.end_of_trial_purchase_unavailable),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, screen.isFinishing());

        screen.findViewById(R.id.downgrade_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.end_of_trial_downgraded_to_starter),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(true, screen.isFinishing());
        assertEquals(false, TermiusStorage.getInstance().isProModeActive());
    }

    /** Idles the main looper (its clock too) until [done] holds, while the network answers. */
    private static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
        }
        assertEquals(true, done.getAsBoolean());
    }

    private static String titleOf(EndOfTrialActivity screen) {
        TextView title = screen.findViewById(R.id.title);
        return title == null ? "" : title.getText().toString();
    }

    @Test
    public void anEndedTrialIsExtendedOnceFromTheEndOfTrialScreenAndASecondRequestIsRefused() throws Exception {
        syncserver.SyncApiServer server = new syncserver.SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        try {
            apikeys.ApiKeyStorage.INSTANCE.save(TermiusStorage.getInstance().getKeyValueStorage(),
                    new com.server.auditor.ssh.client.synchronization.api.models.ApiKey("user@example.com", "key", "", ""));
            expire("ExpiredProTrial");
            Intent opened = nextEndOfTrial(DrawerTestSupport.startDrawer());
            EndOfTrialActivity screen = Robolectric.buildActivity(EndOfTrialActivity.class, opened).setup().get();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();

            // "Extend trial" asks the server, then shows the new end of the trial (a week on).
            screen.findViewById(R.id.extend_trial_button).performClick();
            String until = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(
                    new java.util.Date(System.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000));
            String extended = screen.getString(R.string.pro_trial_successfully_extended_title, until);
            idleUntil(() -> extended.equals(titleOf(screen)));
            assertEquals(1, server.getReceived().stream()
                    .filter(r -> r.path.equals("/api/v1/subscription/trial/extend/")).count());
            screen.findViewById(R.id.continue_button).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals(true, screen.isFinishing());

            // The trial is extended once only: a second request is refused.
            EndOfTrialActivity again = Robolectric.buildActivity(EndOfTrialActivity.class, opened).setup().get();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            again.findViewById(R.id.extend_trial_button).performClick();
            String refused = again.getString(R.string.pro_trial_extension_rejected_title);
            idleUntil(() -> refused.equals(titleOf(again)));
        } finally {
            server.stop();
            System.clearProperty("sync.api.base_url");
        }
    }
}
