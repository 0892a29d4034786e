/*
 * Checks that an expired Pro trial opens the end-of-trial screen exactly once. showEndOfTrialFor
 * is given a host activity, the expiry type and a TrialPromoShowedInteractor. The interactor
 * shares the app's preferences, so its record that the screen was shown survives between calls.
 * The first call must start EndOfTrialActivity in Trial mode with the trial title. The second call
 * must return false and start nothing.
 */
package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType;
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity;
import com.server.auditor.ssh.client.navigation.EndOfTrialNavigationKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import interactors.TrialPromoShowedInteractor;

@RunWith(RobolectricTestRunner.class)
public class EndOfTrialNavigationTest {

    @Test
    public void anExpiredTrialOpensTheEndOfTrialScreenOnce() {
        // The navigation function accepts any FragmentActivity, so a bare one hosts the launch
        // without any app screen.
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The account refresh stored the kind of expiry the screen then shows.
        TermiusStorage.getInstance().getPreferences().edit().putString(
                subscription.ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, "ExpiredProTrial").commit();
        // The interactor is built on the same preferences the storage uses, so the shown flag
        // written by the first call is read by the second.
        TrialPromoShowedInteractor promo =
                new TrialPromoShowedInteractor(TermiusStorage.getInstance().getPreferences());

        // The function returns true when it decides to start the screen.
        assertTrue(EndOfTrialNavigationKt.showEndOfTrialFor(main,
                ExpiredSubscriptionScreenType.ExpiredProTrial.INSTANCE, promo));
        shadowOf(Looper.getMainLooper()).idle();
        // The launch is only recorded, so the screen itself is built from that intent below.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(EndOfTrialActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(EndOfTrialActivity.Mode.Trial.name(), opened.getStringExtra(EndOfTrialActivity.EXTRA_MODE));

        // The screen chooses its title from the mode extra and the stored expiry type, so this
        // checks that both reached it.
        EndOfTrialActivity screen = Robolectric.buildActivity(EndOfTrialActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(main.getString(R.string.end_of_trial_title_trial),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // Shown once: the next launch after the screen was seen does not open it again.
        assertFalse(EndOfTrialNavigationKt.showEndOfTrialFor(main,
                ExpiredSubscriptionScreenType.ExpiredProTrial.INSTANCE, promo));
        // The looper runs first so that a posted launch would be recorded; an empty queue then
        // proves nothing was started.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }
}
