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
}
