/*
 * Checks that, for a signed-out user, the premium features list shows the create-account section
 * instead of the upgrade section. Try premium must start EndOfTrialActivity in GoPremium mode,
 * passed as the enum name string, and finish the list.
 */
package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity;
import com.server.auditor.ssh.client.navigation.TermiusPremiumFeaturesListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TermiusPremiumFeaturesListActivityTest {

    @Test
    public void loggedOutSeesCreateAccountAndTryPremiumOpensEndOfTrial() {
        TermiusPremiumFeaturesListActivity activity =
                Robolectric.buildActivity(TermiusPremiumFeaturesListActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.create_account_section_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.upgrade_section_layout).getVisibility());

        // The click's launch is only recorded, so it is read back from the shadow instead of being
        // run.
        activity.findViewById(R.id.try_premium_button).performClick();

        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(EndOfTrialActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(EndOfTrialActivity.Mode.GoPremium.name(), next.getStringExtra(EndOfTrialActivity.EXTRA_MODE));
        // Finishing removes the list from the back stack, so leaving the end-of-trial screen does
        // not return to it.
        assertTrue(activity.isFinishing());
    }
}
