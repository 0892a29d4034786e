/*
 * Exercises what the app does once a plan or trial has ended, from the main drawer screen through
 * the end-of-trial activity. Tests either write an expired-screen type into preferences and start
 * the drawer, or sign in against the local sync API server so the app learns the trial state from
 * it. The drawer then starts the end-of-trial activity, whose intent the helpers pick out of the
 * started-activity queue and build. Buttons are clicked and the looper is idled; idleUntil waits
 * for titles, storage flags or server request counts that arrive asynchronously. The server and
 * the property naming it are set up before each test and cleared after it.
 */
package subscription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.fragments.sshkeys.BiometricKeyJobsTest;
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

    /**
     * Drains the drawer's started-activity queue until an end-of-trial intent turns up, discarding
     * any others. It returns null if none was queued. The queue is consumed either way, so a later
     * call sees only activities started after this one.
     */
    private static Intent nextEndOfTrial(SshNavigationDrawerActivity drawer) {
        for (Intent next = shadowOf(drawer).getNextStartedActivity(); next != null;
                next = shadowOf(drawer).getNextStartedActivity()) {
            if (EndOfTrialActivity.class.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * commit is synchronous, so the type is stored before the drawer is started or idled.
     */
    private static void expire(String type) {
        TermiusStorage.getInstance().getPreferences().edit()
                .putString(ExpiredSubscriptionViewModel.KEY_EXPIRED_SCREEN_TYPE, type).commit();
    }

    @Test
    public void anEndedPlanOpensTheEndOfTrialScreenOnceFromTheMainScreen() {
        expire("ExpiredTeamOwner");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Intent opened = nextEndOfTrial(drawer);
        // The mode extra carries the enum constant's name; TeamOwner here follows from the
        // ExpiredTeamOwner type written above.
        assertEquals(EndOfTrialActivity.Mode.TeamOwner.name(), opened.getStringExtra(EndOfTrialActivity.EXTRA_MODE));
        EndOfTrialActivity screen = open(opened);
        assertEquals(screen.getString(R.string.end_of_trial_title_team_owner), titleOf(screen));
        // The owner renews on the billing site.
        screen.findViewById(R.id.primary_button).performClick();
        // The click's work is posted, so the looper is idled before the started activities are
        // read.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Intent renew = shadowOf(screen).getNextStartedActivity();
        // Skips any other started activities until the ACTION_VIEW one. If none was started, renew
        // becomes null and getAction throws.
        while (!Intent.ACTION_VIEW.equals(renew.getAction())) {
            renew = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals("https://account.example/billing", renew.getDataString());

        // A member is told to ask the owner, and closes the screen.
        expire("ExpiredTeamMember");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        EndOfTrialActivity member = open(nextEndOfTrial(drawer));
        assertEquals(screen.getString(R.string.end_of_trial_title_team_member), titleOf(member));
        member.findViewById(R.id.close_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The close button finishes the screen directly, with no confirmation.
        assertEquals(true, member.isFinishing());

        // An ended trial whose promo was already seen gets the
        // short notice instead of the screen.
        TermiusStorage.getInstance().getPreferences().edit().putBoolean(TrialPromoShowedInteractor.KEY_TRIAL_PROMO_SHOWED, true).commit();
        expire("ExpiredProTrial");
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // No end-of-trial intent is queued; the short notice is a dialog on the drawer instead.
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
        // This test builds the activity inline and idles afterwards, which is what open does.
        EndOfTrialActivity screen = Robolectric.buildActivity(EndOfTrialActivity.class, nextEndOfTrial(drawer)).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.end_of_trial_title_trial),
                ((TextView) screen.findViewById(R.id.title)).getText().toString());

        // Upgrade goes to the store, which sells nothing here: the plan stays as it is.
        screen.findViewById(R.id.upgrade_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The store has no product to sell here, so the purchase ends in a toast and the screen
        // stays open.
        assertEquals(screen.getString(R.string.end_of_trial_purchase_unavailable),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(false, screen.isFinishing());

        screen.findViewById(R.id.downgrade_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(screen.getString(R.string.end_of_trial_downgraded_to_starter),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(true, screen.isFinishing());
        // Downgrading turns Pro mode off in storage as well as closing the screen.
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
        // An empty string when the screen has no title view, so the title comparisons simply fail
        // instead of throwing.
        return title == null ? "" : title.getText().toString();
    }

    /**
     * A new server for each test, created in startServer; also restarted mid-test after a
     * deliberate stop.
     */
    private syncserver.SyncApiServer server;

    @org.junit.Before
    public void startServer() throws java.io.IOException {
        server = new syncserver.SyncApiServer().start();
        // The app reads the base URL from this property, so a restarted server on a new port is
        // picked up by calling startServer again.
        System.setProperty("sync.api.base_url", server.getBaseUrl());
    }

    @org.junit.After
    public void stopServer() {
        // Stopping the server, clearing the property and clearing the sign-in server's state keep
        // each test's accounts and requests from leaking into the next.
        server.stop();
        System.clearProperty("sync.api.base_url");
        signin.SignInServer.INSTANCE.clear();
    }

    /** Signs in on the sign-in screen the stand-in's account whose Pro trial was used; the app starts. */
    private SshNavigationDrawerActivity signInAfterTheTrial() throws InterruptedException {
        // A fixed device id, set before sign-in.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "device-1");
        signin.SignInServer.INSTANCE.signInOverRest("owner@example.com");
        // The password is Base64-encoded twice from "secret". In the account JSON, trial.used true
        // makes the signed-in user's Pro trial count as spent, which leads the drawer to open the
        // end-of-trial screen.
        server.addLoginAccount("owner@example.com", sync.encryption.Base64Encoder.INSTANCE.encode(
                sync.encryption.Base64Encoder.INSTANCE.encode("secret".toCharArray())), "{\"api_key\":{\"token\":\"k\"},"
                + "\"bulk_account\":{\"account\":{\"id\":7,\"email\":\"owner@example.com\"},\"trial\":{\"used\":true}}}");
        com.server.auditor.ssh.client.navigation.TeamAccountSupport.signInOnScreen();
        return DrawerTestSupport.startDrawer();
    }

    /** The drawer's header that shows. */
    private static android.view.View shownHeader(SshNavigationDrawerActivity drawer) {
        com.google.android.material.navigation.NavigationView nav = drawer.findViewById(R.id.nav_view);
        // Returns the first visible header by index. The loop has no bound, so at least one header
        // must be visible.
        for (int i = 0; ; i++) {
            if (nav.getHeaderView(i).getVisibility() == android.view.View.VISIBLE) {
                return nav.getHeaderView(i);
            }
        }
    }

    /** Account (the drawer's header) → Upgrade: the screen it opens. */
    private static EndOfTrialActivity upgradeFromAccount(SshNavigationDrawerActivity drawer) {
        // Clicking the header starts the account container activity, which is built from the
        // queued intent so its upgrade button can be clicked.
        shownHeader(drawer).performClick();
        Intent accountIntent = shadowOf(drawer).getNextStartedActivity();
        android.app.Activity account = Robolectric.buildActivity(
                com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity.class, accountIntent).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        account.findViewById(R.id.upgrade_button_layout).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return open(shadowOf(account).getNextStartedActivity());
    }

    /** "Try free" on the end-of-trial screen: the team trial starts, with the colleague invited if one is given. */
    private static void startTeamTrial(EndOfTrialActivity screen, String colleague) throws InterruptedException {
        screen.findViewById(R.id.try_free_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // With a colleague, one more email row is added and the first row is filled in before Send
        // invites; without one, Do it later skips inviting.
        if (colleague != null) {
            screen.findViewById(R.id.add_another_email_button).performClick();
            ((TextView) ((android.view.ViewGroup) screen.findViewById(R.id.team_members_email_flow)).getChildAt(0)).setText(colleague);
        }
        screen.findViewById(colleague != null ? R.id.send_invites_button : R.id.do_it_later_button).performClick();
        // The started title is formatted with 14, the day count the test expects for a new team
        // trial.
        String started = screen.getString(R.string.end_of_trial_team_trial_started_successfully_title, 14);
        idleUntil(() -> started.equals(titleOf(screen)));
        // The title appears before storage reports ownership, so both are awaited before Continue.
        idleUntil(() -> TermiusStorage.getInstance().isTeamOwner());
        screen.findViewById(R.id.continue_button).performClick();
    }

    /** The team trial's end moves [days] days from now (the clock's part); the app, online, reads the profile. */
    private EndOfTrialActivity endTeamTrial(SshNavigationDrawerActivity drawer, int days) throws InterruptedException {
        server.moveTeamTrialEndForTest(days);
        // The connectivity broadcast prompts the app to go online and read the profile again,
        // which carries the moved trial end.
        org.robolectric.RuntimeEnvironment.getApplication().sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] opened = new Intent[1];
        // The found intent is kept in the array because nextEndOfTrial drains the queue: a later
        // poll would otherwise return null and lose it.
        idleUntil(() -> opened[0] != null || (opened[0] = nextEndOfTrial(drawer)) != null);
        return open(opened[0]);
    }

    @Test
    public void aProTrialExtendedFromTheEndOfTrialScreenShowsAsATrialWithWhatIsLeftOfIt() throws Exception {
        SshNavigationDrawerActivity drawer = signInAfterTheTrial();
        // Only the Pro trial was used, so accepting the extension opens a trial again.
        acceptExtension(open(nextEndOfTrial(drawer)));
        // The header shows the trial badge, not the Pro one, while the extended trial runs.
        idleUntil(() -> shownHeader(drawer).findViewById(R.id.header_plan_trial).getVisibility() == android.view.View.VISIBLE);
        assertEquals(android.view.View.GONE, shownHeader(drawer).findViewById(R.id.header_plan_pro).getVisibility());

        EndOfTrialActivity screen = upgradeFromAccount(drawer);
        // The title is formatted with 6 days left.
        assertEquals(screen.getString(R.string.you_have_n_days_left_on_your_free_trial, 6), titleOf(screen));
    }

    @Test
    public void aTeamTrialsOwnerGetsTheTeamHeaderAndWhatIsLeftOfTheTeamTrialThenLeavesItWhenItEnded() throws Exception {
        SshNavigationDrawerActivity drawer = signInAfterTheTrial();
        startTeamTrial(open(nextEndOfTrial(drawer)), null);
        // The header widget is swapped for a team header once the account is in the team.
        idleUntil(() -> shownHeader(drawer) instanceof com.server.auditor.ssh.client.widget.TeamMenuHeader);
        assertEquals("My team", ((TextView) shownHeader(drawer).findViewById(R.id.header_team_name)).getText().toString());
        EndOfTrialActivity running = upgradeFromAccount(drawer);
        // The title is formatted with 13 days left, one fewer than the 14 shown when the trial
        // started.
        assertEquals(running.getString(R.string.you_have_n_days_left_on_your_free_team_trial, 13), titleOf(running));

        // Ended: the owner is offered the plans, to leave the trial or to extend it (the team's).
        EndOfTrialActivity ended = endTeamTrial(drawer, -1);
        assertEquals(ended.getString(R.string.end_of_trial_title_trial), titleOf(ended));
        ended.findViewById(R.id.extend_trial_button).performClick();
        // Exactly one extend request reaches the server.
        idleUntil(() -> requests("/api/v1/subscription/team-trial/extend/") == 1);
        // A week on, the team waits to be closed, which the awaiting-downgrade screen does.
        EndOfTrialActivity awaiting = endTeamTrial(drawer, -8);
        idleUntil(awaiting::isFinishing);
        assertEquals(1, requests("/api/v1/subscription/team-trial/deactivate/"));
        assertEquals(false, TermiusStorage.getInstance().isInTeam());
        // The profile read the closed team started ends first (the sync helper's reads run in turn).
        com.server.auditor.ssh.client.synchronization.SyncServiceHelper helper =
                app.di.AdapterLocator.getInstance().getSyncServiceHelper();
        // An array so the lambda can set it.
        boolean[] read = {false};
        com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver listener =
                (code, data) -> read[0] |= "action_get_user_profile".equals(data.getString("bundle_action"));
        // The listener is added before the read is requested and removed after it is seen, so no
        // later callback reaches it.
        helper.addListener(listener);
        // Because the helper's reads run in turn, seeing this read come back shows the earlier one
        // started by closing the team has ended.
        helper.getUserProfile();
        idleUntil(() -> read[0]);
        helper.removeListener(listener);
    }

    @Test
    public void anOwnerWhoBoughtProDuringTheTeamTrialIsAskedAboutTheMembersBeforeLeavingItForPro() throws Exception {
        // The purchase hook makes the upgrade succeed; the finally block clears it so other tests
        // see no purchase.
        com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.setPurchaseForTest(
                new com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo("pro_annual", "purchase-token-1"));
        try {
            SshNavigationDrawerActivity drawer = signInAfterTheTrial();
            startTeamTrial(open(nextEndOfTrial(drawer)), "colleague@example.com");
            upgradeFromAccount(drawer).findViewById(R.id.upgrade_button).performClick();
            // The bought plan is stored as "Pro" once the purchase is processed.
            idleUntil(() -> "Pro".equals(TermiusStorage.getInstance().getSubscriptionType()));
            // Paying for Pro, the owner still sees what is left of the team trial.
            EndOfTrialActivity withPro = upgradeFromAccount(drawer);
            // Still formatted with 13 days of the team trial left, although Pro was bought.
            assertEquals(withPro.getString(R.string.you_have_n_days_left_on_your_free_team_trial, 13), titleOf(withPro));

            EndOfTrialActivity ended = endTeamTrial(drawer, -1);
            ended.findViewById(R.id.downgrade_button).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Downgrading with Pro bought first asks whether the team may lose access, and the
            // positive button confirms.
            android.app.Dialog ask = ShadowDialog.getLatestDialog();
            assertEquals(ended.getString(R.string.end_of_trial_confirm_team_loses_access),
                    ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
            ((androidx.appcompat.app.AlertDialog) ask).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
            String closed = ended.getString(R.string.team_trial_deactivated_pro_title);
            // After the team is closed, the title announces Pro rather than Starter.
            idleUntil(() -> closed.equals(titleOf(ended)));
            idleUntil(() -> TermiusStorage.getInstance().isProModeActive());
        } finally {
            com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.setPurchaseForTest(null);
        }
    }

    /** A signed-in user whose plan of [type] ended, on the end-of-trial screen the main screen opens. */
    private static Intent signedInEndOfTrial(String type) {
        // Stores an API key and a user id so the app treats the user as signed in without going
        // through the sign-in screen. The expiry type is written next, then the drawer starts, and
        // its end-of-trial intent is returned, or null if none.
        apikeys.ApiKeyStorage.INSTANCE.save(TermiusStorage.getInstance().getKeyValueStorage(),
                new com.server.auditor.ssh.client.synchronization.api.models.ApiKey("user@example.com", "key", "", ""));
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit().putInt("user_profile_user_id", 7).commit();
        expire(type);
        return nextEndOfTrial(DrawerTestSupport.startDrawer());
    }

    private static EndOfTrialActivity open(Intent endOfTrial) {
        // Each call builds a new activity from the same intent, so a test can open the screen
        // again to repeat a request.
        EndOfTrialActivity screen = Robolectric.buildActivity(EndOfTrialActivity.class, endOfTrial).setup().get();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        return screen;
    }

    private long requests(String path) {
        // Counts the requests the server received whose path matches exactly, trailing slash
        // included.
        return server.getReceived().stream().filter(r -> r.path.equals(path)).count();
    }

    @Test
    public void anEndedTrialIsExtendedOnceFromTheEndOfTrialScreenAndASecondRequestIsRefused() throws Exception {
        Intent opened = signedInEndOfTrial("ExpiredProTrial");
        // "Extend trial" offers the extension first; declined, the user stays on Starter.
        EndOfTrialActivity declined = open(opened);
        // Extend first shows the extension offer; closing it instead of accepting sends nothing to
        // the server and leaves the user on Starter.
        declined.findViewById(R.id.extend_trial_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        declined.findViewById(R.id.close_button).performClick();
        idleUntil(() -> declined.getString(R.string.team_trial_deactivated_starter_title).equals(titleOf(declined)));
        assertEquals(0, requests("/api/v1/subscription/trial/extend/"));

        // Accepted, the server is asked, then the new end of the trial shows (a week on).
        EndOfTrialActivity screen = open(opened);
        acceptExtension(screen);
        // 7 × 24 × 60 × 60 × 1000 = 604,800,000 ms is one week. It is added to now and formatted
        // like the screen's date, and the 7L keeps the arithmetic in long.
        String until = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(
                new java.util.Date(System.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000));
        String extended = screen.getString(R.string.pro_trial_successfully_extended_title, until);
        idleUntil(() -> extended.equals(titleOf(screen)));
        assertEquals(1, requests("/api/v1/subscription/trial/extend/"));
        // The profile sync stores the trial the server granted: Pro is on.
        idleUntil(() -> TermiusStorage.getInstance().isProModeActive());
        screen.findViewById(R.id.continue_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(true, screen.isFinishing());

        // The trial is extended once only: a second request is refused.
        EndOfTrialActivity again = open(opened);
        // The extension is accepted again on a new screen; the server refuses it, and the rejected
        // title shows.
        acceptExtension(again);
        String refused = again.getString(R.string.pro_trial_extension_rejected_title);
        idleUntil(() -> refused.equals(titleOf(again)));
    }

    /**
     * Clicks Extend, waits for the promotion title, then accepts with the primary button.
     */
    private static void acceptExtension(EndOfTrialActivity screen) throws InterruptedException {
        screen.findViewById(R.id.extend_trial_button).performClick();
        idleUntil(() -> screen.getString(R.string.pro_trial_extension_promotion_title).equals(titleOf(screen)));
        screen.findViewById(R.id.primary_button).performClick();
    }

    @Test
    public void anEndedTrialStartsATeamTrialWithItsTeamVaultAndTheInvitedColleaguesAndASecondIsRefused() throws Exception {
        Intent opened = signedInEndOfTrial("ExpiredProTrial");
        EndOfTrialActivity screen = open(opened);

        // "Try free" asks for colleagues to invite, then makes the team and invites them.
        screen.findViewById(R.id.try_free_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // Adds a second email row, so the flow holds two rows to fill in.
        screen.findViewById(R.id.add_another_email_button).performClick();
        android.view.ViewGroup emails = screen.findViewById(R.id.team_members_email_flow);
        ((TextView) emails.getChildAt(0)).setText("colleague@example.com");
        ((TextView) emails.getChildAt(1)).setText("colleague@example");
        screen.findViewById(R.id.send_invites_button).performClick();
        String started = screen.getString(R.string.end_of_trial_team_trial_started_successfully_title, 14);
        idleUntil(() -> started.equals(titleOf(screen)));
        // The team the server recorded has the name the app sends by default.
        assertEquals(true, server.getTeamTrial().contains("\"team_name\":\"My team\""));
        assertEquals(true, server.getReceived().stream().anyMatch(r ->
                r.path.equals("/api/v1/team/invites/") && r.body.contains("colleague@example.com")));
        // The address the server refused is shown.
        assertEquals("Member · Could not send the invite to colleague@example",
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The account is now in the new team, whose vault the vault filter and the set-up read.
        idleUntil(() -> TermiusStorage.getInstance().isInTeam());
        assertEquals(true, TermiusStorage.getInstance().isTeamOwner());
        // Reads the app's database directly: a vault that is not personal must exist and carry the
        // team's name.
        try (android.database.Cursor team = com.server.auditor.ssh.client.room.AppDatabase.getInstance(screen)
                .getOpenHelper().getReadableDatabase().query("SELECT name FROM vaults WHERE is_personal = 0")) {
            assertEquals(true, team.moveToFirst());
            assertEquals("My team", team.getString(0));
        }
        screen.findViewById(R.id.continue_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(true, screen.isFinishing());

        // An account has one team trial: a second is refused, and the oops screen says so.
        EndOfTrialActivity again = open(opened);
        again.findViewById(R.id.try_free_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The second team trial is refused even without invitations.
        again.findViewById(R.id.do_it_later_button).performClick();
        String oops = again.getString(R.string.end_of_trial_oops_title);
        idleUntil(() -> oops.equals(titleOf(again)));
    }

    @Test
    public void anOwnerLeavingAnEndedTeamTrialClosesTheTeamAndLandsOnStarter() throws Exception {
        SshNavigationDrawerActivity drawer = signInAfterTheTrial();
        startTeamTrial(open(nextEndOfTrial(drawer)), null);
        EndOfTrialActivity screen = endTeamTrial(drawer, -1);

        screen.findViewById(R.id.downgrade_button).performClick();
        String closed = screen.getString(R.string.team_trial_deactivated_starter_title);
        idleUntil(() -> closed.equals(titleOf(screen)));
        assertEquals(1, requests("/api/v1/subscription/team-trial/deactivate/"));
        screen.findViewById(R.id.primary_button).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(true, screen.isFinishing());
        assertEquals(false, TermiusStorage.getInstance().isProModeActive());
    }

    @Test
    public void theUpgradePictureTurnsToTheProCardAtTheStoresPriceAndATappedCardShowsItsPlan() throws Exception {
        java.util.Map<com.server.auditor.ssh.client.billing.ProSubscriptionType,
                com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails> offers = new java.util.HashMap<>();
        // Prices are in micros. 47,880,000 over a year is 47.88, and one twelfth of that, 3.99, is
        // the monthly figure the Pro card is expected to show.
        offers.put(com.server.auditor.ssh.client.billing.ProSubscriptionType.Annual, offer(47_880_000L, "P1Y"));
        offers.put(com.server.auditor.ssh.client.billing.ProSubscriptionType.Monthly, offer(4_990_000L, "P1M"));
        // The offers hook sets the store's prices; the finally block resets it to an empty map.
        com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.setOffersForTest(offers);
        try {
            EndOfTrialActivity screen = open(signedInEndOfTrial("ExpiredProTrial"));
            androidx.viewpager2.widget.ViewPager2 cards = screen.findViewById(R.id.plan_cards_carousel);
            screen.findViewById(R.id.upgrade_image).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Tapping the upgrade picture moves the carousel to the card at index 1, the Pro card.
            assertEquals(1, cards.getCurrentItem());
            assertNotNull(BiometricKeyJobsTest.find(cards, "Pro: $3.99 a month"));

            // Jumps straight to the first card without animation, so one idle is enough before the
            // card is found.
            cards.setCurrentItem(0, false);
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            BiometricKeyJobsTest.find(cards, screen.getString(R.string.end_of_trial_card_header)).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            assertEquals(screen.getString(R.string.end_of_trial_title_go_premium), titleOf(screen));
        } finally {
            com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.setOffersForTest(new java.util.HashMap<>());
        }
    }

    private static com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails offer(long micros, String period) {
        // A single pricing phase in US dollars, for the given amount and billing period.
        return new com.android.billingclient.api.ProductDetails.SubscriptionOfferDetails(
                new com.android.billingclient.api.ProductDetails.PricingPhases(java.util.Collections.singletonList(
                        new com.android.billingclient.api.ProductDetails.PricingPhase(micros, "USD", "", period))));
    }

    @Test
    public void aPlanBoughtInTheStoreFromTheEndOfTrialScreenIsCheckedThenThankedFor() throws Exception {
        com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.setPurchaseForTest(
                new com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo("pro_annual", "purchase-token-1"));
        try {
            EndOfTrialActivity screen = open(signedInEndOfTrial("ExpiredProTrial"));
            screen.findViewById(R.id.upgrade_button).performClick();
            // The purchase flow runs in a nested host; its child fragment manager's primary
            // fragment tells which step is showing.
            androidx.fragment.app.FragmentManager flow = screen.getSupportFragmentManager()
                    .findFragmentById(R.id.end_of_trial_flow_host).getChildFragmentManager();
            idleUntil(() -> flow.getPrimaryNavigationFragment()
                    instanceof com.server.auditor.ssh.client.fragments.ThanksForPurchaseSubscriptionScreen);
            // The server confirmed it and the profile sync stored the plan: the signed-in buyer
            // goes on with Pro, not to registration.
            idleUntil(() -> TermiusStorage.getInstance().isProModeActive());
            screen.findViewById(R.id.action_button).performClick();
            org.robolectric.shadows.ShadowLooper.idleMainLooper();
            // Nothing is started after the thank-you screen's button, so the signed-in buyer is
            // not sent to registration.
            assertNull(shadowOf(screen).getNextStartedActivity());
        } finally {
            com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle.setPurchaseForTest(null);
        }
    }

    @Test
    public void theOwnerOfAnEndedTeamTrialExtendsItOnceAndASecondRequestOrAnUnreachableServerIsRefused() throws Exception {
        Intent opened = signedInEndOfTrial("ExpiredTrialTeamOwner");

        // With the server out of reach the request cannot be made: the oops screen says so.
        server.stop();
        EndOfTrialActivity unreachable = open(opened);
        unreachable.findViewById(R.id.extend_trial_button).performClick();
        String oops = unreachable.getString(R.string.end_of_trial_oops_title);
        idleUntil(() -> oops.equals(titleOf(unreachable)));
        // A new server and a new base URL; the requests recorded by the stopped server are gone
        // with it.
        startServer();

        EndOfTrialActivity screen = open(opened);
        // "Extend trial" goes through the team's steps, asks the server, then shows the new end.
        screen.findViewById(R.id.extend_trial_button).performClick();
        String until = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM).format(
                new java.util.Date(System.currentTimeMillis() + 7L * 24 * 60 * 60 * 1000));
        String extended = screen.getString(R.string.pro_trial_successfully_extended_title, until);
        idleUntil(() -> extended.equals(titleOf(screen)));
        assertEquals(1, requests("/api/v1/subscription/team-trial/extend/"));

        // The team trial is extended once only: a second request is refused.
        EndOfTrialActivity again = open(opened);
        again.findViewById(R.id.extend_trial_button).performClick();
        String refused = again.getString(R.string.pro_trial_extension_rejected_title);
        idleUntil(() -> refused.equals(titleOf(again)));
        // Two requests: the refused second one still reaches the server, while the one made while
        // it was stopped never did.
        assertEquals(2, requests("/api/v1/subscription/team-trial/extend/"));
    }

    @Test
    public void anOwnerAwaitingTheDowngradeWaitsWhileTheTeamIsClosedAndMayRetryWhenTheServerIsOutOfReach() throws Exception {
        // The team id and owner flag are stored before the screen opens, so the app already counts
        // the user as an owner in a team.
        TermiusStorage.getInstance().getInsensitiveKeyValueRepository().edit()
                .putInt("user_profile_team_id", 3).putBoolean("user_profile_is_team_owner", true).commit();
        Intent opened = signedInEndOfTrial("TeamTrialOwnerAwaitingDowngrade");
        assertEquals(EndOfTrialActivity.Mode.AwaitingDowngrade.name(), opened.getStringExtra(EndOfTrialActivity.EXTRA_MODE));
        assertEquals(true, TermiusStorage.getInstance().isTeamOwner());

        // With the server out of reach the team stays as it is, and the oops screen offers to try again.
        server.stop();
        EndOfTrialActivity screen = open(opened);
        // Without the server, deactivating fails and the oops screen shows, while the description
        // still carries the awaiting-downgrade guide.
        idleUntil(() -> screen.getString(R.string.end_of_trial_oops_title).equals(titleOf(screen)));
        assertEquals(screen.getString(R.string.team_trial_owner_awaiting_downgrade_guide),
                ((TextView) screen.findViewById(R.id.description)).getText().toString());
        assertEquals(true, TermiusStorage.getInstance().isInTeam());

        startServer();
        // The primary button retries against the restarted server; the team is deactivated with
        // one request and the screen finishes.
        screen.findViewById(R.id.primary_button).performClick();
        idleUntil(screen::isFinishing);
        assertEquals(1, requests("/api/v1/subscription/team-trial/deactivate/"));
        assertEquals(false, TermiusStorage.getInstance().isInTeam());
    }
}
