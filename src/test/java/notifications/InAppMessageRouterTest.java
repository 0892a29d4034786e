/*
 * Robolectric tests that sign a user in against a local sync API server, seed it with in-app
 * messages, start the navigation drawer screen and check how each message is shown. A message is
 * shown either as a bottom sheet tagged with its id or as a row behind the bell in the drawer
 * header. Setup starts the server, points the sync.api.base_url system property at it and saves an
 * API key. Teardown stops the server and clears the property. The helpers poll the main looper
 * until a fragment or a screen condition appears, because the server's answer reaches the screen
 * asynchronously.
 */
package notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.TextView;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.StartFragment;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.widget.CustomerSurveyBottomSheet;
import com.server.auditor.ssh.client.widget.RateUsBottomDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apikeys.ApiKeyStorage;
import syncserver.SyncApiServer;
import terminals.TerminalsFragment;

/** Messages the server holds for the signed-in user open their sheets on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InAppMessageRouterTest {

    /**
     * A new server for each test: signIn creates and starts it and stopServer stops it. Tests use
     * it to seed messages and to inspect the requests it received.
     */
    private SyncApiServer server;

    @Before
    public void signIn() throws Exception {
        server = new SyncApiServer().start();
        // Set before any drawer starts, so that the app's message requests go to this server.
        System.setProperty("sync.api.base_url", server.getBaseUrl());
        // Stores an API key in the app's key-value storage so the app sees a signed-in user, whose
        // messages the server holds.
        ApiKeyStorage.INSTANCE.save(TermiusStorage.getInstance().getKeyValueStorage(),
                new ApiKey("user@example.com", "key", "", ""));
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the property means a later test cannot point at this stopped server.
        System.clearProperty("sync.api.base_url");
    }

    /**
     * Builds one message as JSON from the given id, title and link; the subtitle, timestamp and
     * unread flag are fixed. For example, message(9101, "T", "x") yields
     * {"id":9101,"title":"T",...,"link":"x",...}. Title and link are inserted unescaped, so they
     * must not contain quotes.
     */
    private static String message(int id, String title, String link) {
        return "{\"id\":" + id + ",\"title\":\"" + title + "\",\"subtitle\":\"Tap a star\",\"link\":\""
                + link + "\",\"time\":\"2026-01-02T10:00:00\",\"isRead\":false}";
    }

    /**
     * Polls up to 100 times, each time sleeping 20 ms and idling the main looper by 100 ms. It
     * stops as soon as a fragment with the tag exists and returns it, or returns null. A null
     * result is how tests prove that a sheet was not shown, at the cost of the full wait.
     */
    private static Fragment awaitFragment(FragmentManager fragments, String tag) throws InterruptedException {
        for (int i = 0; i < 100 && fragments.findFragmentByTag(tag) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return fragments.findFragmentByTag(tag);
    }

    @Test
    public void serverMessagesOpenTheirSheetsAndAnsweringClosesThemForGood() throws Exception {
        // Two links name sheets and one does not, so one load checks both routing outcomes.
        server.putInAppMessages("[" + message(9101, "Enjoying the app?", "termius-message://rate-us") + ","
                + message(9201, "Survey", "termius-message://customer-survey") + ","
                + message(9202, "New sign-in", "termius-message://rooted") + "]");

        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        FragmentManager fragments = drawer.getSupportFragmentManager();
        // Each sheet is tagged with inAppMessage: followed by its message id, which is how the
        // test finds it.
        RateUsBottomDialog rateUs = (RateUsBottomDialog) awaitFragment(fragments, "inAppMessage:9101");
        Dialog dialog = rateUs.requireDialog();
        // The sheet's title and subtitle come from the message fields.
        assertEquals("Enjoying the app?", ((TextView) dialog.findViewById(R.id.title_text)).getText().toString());
        assertEquals("Tap a star", ((TextView) dialog.findViewById(R.id.subtitle_text)).getText().toString());
        CustomerSurveyBottomSheet survey = (CustomerSurveyBottomSheet) awaitFragment(fragments, "inAppMessage:9201");
        assertTrue(survey.requireDialog().isShowing());
        // A message without a screen of its own stays in the notifications list.
        assertNull(fragments.findFragmentByTag("inAppMessage:9202"));

        // The fifth button is a five-star rating; after it the survey is dismissed. Idling the
        // looper lets both dismissals and the follow-up sheet be processed.
        dialog.findViewById(R.id.fifth_button).performClick();
        survey.requireDialog().findViewById(R.id.dismiss_button).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Five stars lead on to the review request, as the main screen's own rate-us sheet does.
        assertNotNull(fragments.findFragmentByTag("RateUsAskLeaveReviewBottomSheetDialog"));
        assertNull(fragments.findFragmentByTag("inAppMessage:9101"));
        assertNull(fragments.findFragmentByTag("inAppMessage:9201"));

        // Answered for good: a new load of the server's list does not bring them back.
        app.di.ServiceLocator.INSTANCE.getNavigationHelper().setRefreshRequired(true);
        // Asking the navigation helper for a refresh starts another load. Awaiting the survey's
        // tag gives that load time to finish and shows that it does not reopen the sheet.
        assertNull(awaitFragment(fragments, "inAppMessage:9201"));
        assertNull(fragments.findFragmentByTag("inAppMessage:9101"));
        // At least two requests to the messages endpoint prove that the second load really
        // happened. So the missing sheets are not explained by a load that never ran.
        assertTrue(server.getReceived().stream().filter(r -> r.path.equals("/api/v1/in-app-messages/")).count() >= 2);
    }

    @Test
    public void aMessageWhoseSheetOpenedIsNotRoutedAgainWhenTheScreenIsRecreated() throws Exception {
        server.putInAppMessages("[" + message(9151, "Enjoying the app?", "termius-message://rate-us") + "]");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        assertNotNull(awaitFragment(drawer.getSupportFragmentManager(), "inAppMessage:9151"));

        // DrawerTestSupport.recreate returns the new activity. The sheet opened in the old one
        // must not be routed again in it.
        SshNavigationDrawerActivity rotated = DrawerTestSupport.recreate(drawer);
        assertNull(awaitFragment(rotated.getSupportFragmentManager(), "inAppMessage:9151"));
    }

    /** Waits up to 20 s of a loaded machine's time for the server's answer to reach the screen. */
    private static boolean await(BooleanSupplier condition) throws InterruptedException {
        // Same polling as awaitFragment, but bounded by 20 s of wall-clock time instead of a
        // count. The condition is checked once more on return, so a change just after the deadline
        // still counts.
        for (long end = System.currentTimeMillis() + 20_000; !condition.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        return condition.getAsBoolean();
    }

    /**
     * Returns the first header of the navigation view that is visible, skipping hidden ones. It
     * fails with an assertion instead of returning null.
     */
    private static View shownHeader(SshNavigationDrawerActivity drawer) {
        com.google.android.material.navigation.NavigationView nav = drawer.findViewById(R.id.nav_view);
        for (int i = 0; i < nav.getHeaderCount(); i++) {
            if (nav.getHeaderView(i).getVisibility() == View.VISIBLE) {
                return nav.getHeaderView(i);
            }
        }
        throw new AssertionError("no header shown");
    }

    /** The unread count by the bell ("" while it is hidden). */
    private static String unread(SshNavigationDrawerActivity drawer) {
        TextView text = shownHeader(drawer).findViewById(R.id.header_notification_text);
        return text.getVisibility() == View.VISIBLE ? text.getText().toString() : "";
    }

    /** Opens the drawer, taps the bell in its header and returns the screen shown. */
    private static Fragment tapBell(SshNavigationDrawerActivity drawer) {
        DrawerLayout layout = drawer.findViewById(R.id.drawer_layout);
        // Both drawer moves run without animation, so no animation has to finish before the bell
        // is tapped or the new screen is read.
        layout.openDrawer(GravityCompat.START, false);
        shownHeader(drawer).findViewById(R.id.header_bell).performClick();
        layout.closeDrawer(GravityCompat.START, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Returns whatever fragment the bell put in the content frame; callers check its type.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The titles of the rows listed on the notifications screen. */
    private static String rows(Fragment screen) {
        // Reads each child's title in order and joins them with ';'. For example, two rows give
        // "New sign-in;New encryption;" and an empty list gives "", which the clear-all test
        // relies on.
        ViewGroup list = screen.requireView().findViewById(R.id.notifications_list);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.append(((TextView) list.getChildAt(i).findViewById(R.id.notification_title)).getText()).append(';');
        }
        return titles.toString();
    }

    /**
     * Opens the bell screen and waits until both seeded rows are listed, in that order.
     */
    private Fragment bellScreenWithTwoMessages(SshNavigationDrawerActivity drawer) throws InterruptedException {
        Fragment screen = tapBell(drawer);
        assertTrue(screen instanceof StartFragment);
        assertTrue(await(() -> rows(screen).equals("New sign-in;New encryption;")));
        return screen;
    }

    /**
     * Seeds two messages whose links have no sheet of their own, with ids firstId and firstId + 1;
     * each caller passes a different firstId. It then waits until the bell shows 2.
     */
    private SshNavigationDrawerActivity drawerWithTwoMessages(int firstId) throws InterruptedException {
        server.putInAppMessages("[" + message(firstId, "New sign-in", "termius-message://rooted") + ","
                + message(firstId + 1, "New encryption", "termius-message://migrate-to-new-crypto") + "]");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        assertTrue(await(() -> unread(drawer).equals("2")));
        return drawer;
    }

    @Test
    public void theBellListsTheMessagesWithoutAScreenOfTheirOwn() throws Exception {
        SshNavigationDrawerActivity drawer = drawerWithTwoMessages(9301);
        // The drawer toggle's badge counts them too.
        Canvas canvas = new Canvas(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));
        ((Toolbar) drawer.findViewById(R.id.toolbar)).getNavigationIcon().draw(canvas);
        // The toolbar's navigation icon is drawn onto a 96 by 96 bitmap canvas. The first text
        // drawn on it is the badge's count.
        assertEquals("2", Shadows.shadowOf(canvas).getDrawnTextEvent(0).text);
        Fragment screen = bellScreenWithTwoMessages(drawer);
        assertEquals("Notifications", drawer.getSupportActionBar().getTitle().toString());
        assertEquals("2 notifications", ((TextView) screen.requireView().findViewById(R.id.notifications_count)).getText().toString());
        ViewGroup list = screen.requireView().findViewById(R.id.notifications_list);
        assertEquals("Jan 2, 2026", ((TextView) list.getChildAt(0).findViewById(R.id.notification_date)).getText().toString());
    }

    @Test
    public void dismissingANotificationRemovesItAndTheBellCountsTheRest() throws Exception {
        SshNavigationDrawerActivity drawer = drawerWithTwoMessages(9311);
        Fragment screen = bellScreenWithTwoMessages(drawer);
        ViewGroup list = screen.requireView().findViewById(R.id.notifications_list);
        // The action button on the first row, New sign-in, dismisses that notification. Then only
        // New encryption remains and the bell counts 1.
        list.getChildAt(0).findViewById(R.id.notification_action).performClick();
        assertTrue(await(() -> rows(screen).equals("New encryption;")));
        assertEquals("1", unread(drawer));
    }

    @Test
    public void clearAllEmptiesTheListAndTheBellsCount() throws Exception {
        SshNavigationDrawerActivity drawer = drawerWithTwoMessages(9321);
        Fragment screen = bellScreenWithTwoMessages(drawer);
        screen.requireView().findViewById(R.id.notifications_clear_all).performClick();
        // After clearing, the list has no rows, the empty view shows and the bell's count is
        // hidden, which unread reports as "".
        assertTrue(await(() -> rows(screen).isEmpty()));
        assertEquals(View.VISIBLE, screen.requireView().findViewById(R.id.notifications_empty).getVisibility());
        assertEquals("", unread(drawer));
    }

    @Test
    public void backFromTheNotificationsReturnsToTheSectionBefore() throws Exception {
        SshNavigationDrawerActivity drawer = drawerWithTwoMessages(9331);
        // Terminals is opened first, so back has a section other than the starting one to return
        // to.
        DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item);
        bellScreenWithTwoMessages(drawer);
        drawer.getOnBackPressedDispatcher().onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof TerminalsFragment);
    }
}
