/*
 * Robolectric tests that follow two paths from the navigation drawer into onboarding screens. In
 * the first, a signed-out user in the keychains section opens the floating button's bottom sheet
 * and picks the certificate upgrade. The drawer then starts OnboardingActivity for a result. That
 * screen's feature row leads to EndOfTrialActivity in Onboarding mode, and its create-account
 * button hands off to LoginActivity. In the second, first start opens LoginActivity in the welcome
 * flow, where the carousel is walked forward to the sign-in chooser and then back until the app
 * exits. Started activities never run on their own: each step takes the intent Robolectric
 * recorded, builds the next activity from it and pumps the main looper so posted work runs.
 */
package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.EndOfTrialActivity;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OnboardingActivityTest {

    @Test
    public void aSignedOutUserIsOfferedAnAccountForTheLockedFeatureAndTheResultComesBack() {
        // The drawer's own start can record other launches, such as the welcome flow, which the
        // loop further down skips.
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        drawer.findViewById(R.id.material_fab).performClick();
        // Running the main looper lets the click's fragment transaction show the bottom sheet
        // before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment sheet = (DialogFragment) drawer.getSupportFragmentManager()
                .findFragmentByTag("KeychainModalActionBottomSheet");
        // The sheet's views live in its dialog window, not in the drawer's hierarchy, so they are
        // found through requireDialog.
        sheet.requireDialog().findViewById(R.id.certificate_upgrade_action).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Each getNextStartedActivityForResult call pops one recorded launch, so the loop discards
        // launches until one targets OnboardingActivity; if none does, promo ends up null and
        // assertNotNull fails.
        ShadowActivity.IntentForResult promo = shadowOf(drawer).getNextStartedActivityForResult();
        while (promo != null && !OnboardingActivity.class.getName().equals(promo.intent.getComponent().getClassName())) {
            promo = shadowOf(drawer).getNextStartedActivityForResult();
        }
        assertNotNull(promo);
        // The test expects request code 124, so changing the code on the launching side breaks
        // this assertion.
        assertEquals(124, promo.requestCode);
        // setup drives create, start and resume; the intent carries whatever extras the drawer
        // set, which is how the screen knows to show the certificates variant.
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, promo.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(onboarding.getString(R.string.onboarding_certificates_title),
                ((TextView) onboarding.findViewById(R.id.title)).getText().toString());
        // Signed out, the create-account section is shown and the upgrade section is hidden.
        assertEquals(View.VISIBLE, onboarding.findViewById(R.id.create_account_section_layout).getVisibility());
        assertEquals(View.GONE, onboarding.findViewById(R.id.upgrade_section_layout).getVisibility());

        // Without Premium the feature row offers the plans; the store stand-in sells nothing.
        onboarding.findViewById(R.id.feature_layout).performClick();
        // The intent is popped from the recorded queue, so a later call would not see it again.
        Intent plans = shadowOf(onboarding).getNextStartedActivity();
        // The mode travels as the enum constant's name string, so the test compares against
        // Mode.Onboarding.name().
        assertEquals(EndOfTrialActivity.Mode.Onboarding.name(), plans.getStringExtra(EndOfTrialActivity.EXTRA_MODE));
        EndOfTrialActivity endOfTrial = Robolectric.buildActivity(EndOfTrialActivity.class, plans).setup().get();
        endOfTrial.findViewById(R.id.end_of_trial_upgrade_button).performClick();
        // The toast text shows that the purchase was refused, and Pro mode stays off.
        assertEquals(endOfTrial.getString(R.string.end_of_trial_purchase_unavailable), ShadowToast.getTextOfLatestToast());
        assertFalse(TermiusStorage.getInstance().isProModeActive());

        // Create account must do three things: start LoginActivity with the registration action,
        // set RESULT_OK and finish, so the drawer gets a result under request 124.
        onboarding.findViewById(R.id.create_account_button).performClick();
        Intent login = shadowOf(onboarding).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("registrationFlowAction", login.getAction());
        assertEquals(Activity.RESULT_OK, shadowOf(onboarding).getResultCode());
        assertTrue(onboarding.isFinishing());
    }

    @Test
    public void onFirstStartTheCarouselLeadsThroughItsSlidesToSignInAndBackOnTheFirstLeavesTheApp() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // This loop has no null check, so it relies on the welcome-flow launch being among the
        // recorded intents.
        ShadowActivity.IntentForResult welcome = shadowOf(drawer).getNextStartedActivityForResult();
        while (!LoginActivity.ACTION_WELCOME_FLOW.equals(welcome.intent.getAction())) {
            welcome = shadowOf(drawer).getNextStartedActivityForResult();
        }
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, welcome.intent).setup().get();
        // Advancing the clock by a second lets the carousel pager finish posted and delayed work
        // before its views are read.
        idle();
        androidx.viewpager2.widget.ViewPager2 pager = login.findViewById(R.id.welcome_carousel_pager);
        TextView next = login.findViewById(R.id.next_button);
        // On the first slide the button reads "get started"; after three clicks, at slides 1 to 3,
        // it reads "next".
        assertEquals(login.getString(R.string.get_started), next.getText().toString());
        // Each click moves exactly one page, so after click n the current item must equal n.
        for (int slide = 1; slide <= 3; slide++) {
            next.performClick();
            idle();
            assertEquals(slide, pager.getCurrentItem());
        }
        assertEquals(login.getString(R.string.next), next.getText().toString());
        assertEquals(View.VISIBLE, login.findViewById(R.id.tab_layout).getVisibility());

        // Next on the last slide goes on to the sign-up chooser, whose sign-in leads to the sign-in chooser.
        next.performClick();
        idle();
        // The skip button appears only once the sign-up chooser is shown.
        assertEquals(View.VISIBLE, login.findViewById(R.id.skip_onboarding_button).getVisibility());
        login.findViewById(R.id.sign_in_button).performClick();
        idle();
        // isShown also checks that every ancestor is visible, so it proves the sign-in chooser is
        // really on screen.
        assertTrue(login.findViewById(R.id.sign_up_chooser_button).isShown());
        // The first back leaves the sign-in chooser for the sign-up chooser.
        login.getOnBackPressedDispatcher().onBackPressed();
        idle();

        // Back leaves the chooser for the carousel, then walks the slides; back on the first one
        // closes the app.
        login.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // The pager is looked up again because returning to the carousel may rebuild its views,
        // leaving the old reference detached.
        pager = login.findViewById(R.id.welcome_carousel_pager);
        // The count runs down from one below the current page to zero, one back per page. With the
        // pager on page 3, the loop expects pages 2, 1 and 0.
        for (int slide = pager.getCurrentItem() - 1; slide >= 0; slide--) {
            login.getOnBackPressedDispatcher().onBackPressed();
            idle();
            assertEquals(slide, pager.getCurrentItem());
        }
        // Back presses along the slides only move pages; the activity is not yet finishing.
        assertFalse(login.isFinishing());
        login.getOnBackPressedDispatcher().onBackPressed();
        idle();
        // Back on the first slide finishes with RESULT_EXIT_APP, which the launching side uses to
        // close the app.
        assertEquals(LoginActivity.RESULT_EXIT_APP, shadowOf(login).getResultCode());
        assertTrue(login.isFinishing());
    }

    /**
     * Unlike a plain idle, this advances the main looper's clock by one second, so delayed tasks
     * due within that second also run.
     */
    private static void idle() {
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
    }
}
