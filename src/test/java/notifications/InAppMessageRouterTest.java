package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.widget.CustomerSurveyBottomSheet;
import com.server.auditor.ssh.client.widget.RateUsBottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import apikeys.ApiKeyStorage;
import syncserver.SyncApiServer;

/** Messages the server holds for the signed-in user open their sheets on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageRouterTest {

    private SyncApiServer server;

    @Before
    public void signIn() throws Exception {
        server = new SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        ApiKeyStorage.INSTANCE.save(TermiusStorage.getInstance().getKeyValueStorage(),
                new ApiKey("user@example.com", "key", "", ""));
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("sync.api.base_url");
    }

    private static String message(int id, String title, String link) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"subtitle\":\"Tap a star\",\"link\":\""
                + link + "\",\"time\":\"2026-01-02T10:00:00\",\"isRead\":false}";
    }

    private static Fragment awaitFragment(FragmentManager fragments, String tag) throws InterruptedException {
        for (int i = 0; i < 100 && fragments.findFragmentByTag(tag) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return fragments.findFragmentByTag(tag);
    }

    @Test
    public void serverMessagesOpenTheirSheetsAndAnsweringClosesThemForGood() throws Exception {
        server.putInAppMessages("[" + message(9101, "Enjoying the app?", "termius-message://rate-us") + ","
                + message(9201, "Survey", "termius-message://customer-survey") + ","
                + message(9202, "New sign-in", "termius-message://rooted") + "]");

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        FragmentManager fragments = drawer.getSupportFragmentManager();
        RateUsBottomDialog rateUs = (RateUsBottomDialog) awaitFragment(fragments, "inAppMessage:9101");
        Dialog dialog = rateUs.requireDialog();
        assertEquals("Enjoying the app?", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Tap a star", ((TextView) dialog.findViewById(R.id.subtitle_text)).getText().toString());
        CustomerSurveyBottomSheet survey = (CustomerSurveyBottomSheet) awaitFragment(fragments, "inAppMessage:9201");
        assertTrue(survey.requireDialog().isShowing());
        // A message without a screen of its own stays in the notifications list.
        assertNull(fragments.findFragmentByTag("inAppMessage:9202"));

        dialog.findViewById(R.id.fifth_button).performClick();
        survey.requireDialog().findViewById(R.id.dismiss_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Five stars lead on to the review request, as the main screen's own rate-us sheet does.
        assertNotNull(fragments.findFragmentByTag("RateUsAskLeaveReviewBottomSheetDialog"));
        assertNull(fragments.findFragmentByTag("inAppMessage:9101"));
        assertNull(fragments.findFragmentByTag("inAppMessage:9201"));

        // Answered for good: a new load of the server's list does not bring them back.
        app.di.ServiceLocator.INSTANCE.getNavigationHelper().setRefreshRequired(true);
        assertNull(awaitFragment(fragments, "inAppMessage:9201"));
        assertNull(fragments.findFragmentByTag("inAppMessage:9101"));
        assertTrue(server.getReceived().stream().filter(r -> r.path.equals("/api/v1/in-app-messages/")).count() >= 2);
    }

    @Test
    public void aLowRatingInTheServersRateUsMessageAsksForFeedbackAndThanks() throws Exception {
        server.putInAppMessages("[" + message(9102, "Enjoying the app?", "termius-message://rate-us") + "]");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        FragmentManager fragments = drawer.getSupportFragmentManager();
        RateUsBottomDialog rateUs = (RateUsBottomDialog) awaitFragment(fragments, "inAppMessage:9102");
        rateUs.requireDialog().findViewById(R.id.second_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        Dialog feedback = ((DialogFragment) fragments.findFragmentByTag("textFeedbackBottomSheet")).requireDialog();
        ((EditText) feedback.findViewById(R.id.feedback_input)).setText("More themes, please");
        feedback.findViewById(R.id.send_feedback).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(fragments.findFragmentByTag("textFeedbackBottomSheet"));
        assertTrue(((DialogFragment) fragments.findFragmentByTag("RateUsThanksForFeedbackBottomSheetDialog"))
                .requireDialog().isShowing());
    }
}
