/*
 * Robolectric tests for the introductory offer that follows sign-in, shown in
 * FragmentNavigationContainerActivity. Store offers and a finished purchase are injected through
 * static test hooks on GoogleBillingClientLifecycle. A local sync API server runs for each test,
 * and its URL reaches the app through a system property. To get the offer intent, a free account
 * is signed in and the drawer's post-login step is run. That intent is replayed into the flow
 * activity, whose current screen is read from the navigation host's primary fragment. Billing and
 * network work finish off the main thread, so waitFor polls with real sleeps while pumping the
 * main looper. Teardown resets the hooks, stops the server and clears the property so no state
 * leaks between tests.
 */
package premium;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.android.billingclient.api.ProductDetails;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.billing.AcknowledgeSubscriptionInfo;
import com.server.auditor.ssh.client.billing.GoogleBillingClientLifecycle;
import com.server.auditor.ssh.client.billing.ProSubscriptionType;
import com.server.auditor.ssh.client.fragments.IntroductoryOfferCongratulationsScreen;
import com.server.auditor.ssh.client.fragments.IntroductoryOfferFreeForStudentsScreen;
import com.server.auditor.ssh.client.fragments.IntroductoryOfferScreen;
import com.server.auditor.ssh.client.fragments.LinkGitHubAccountActivity;
import com.server.auditor.ssh.client.fragments.ThanksForPurchaseSubscriptionScreen;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.interactors.IntroductoryOfferFlow;
import com.server.auditor.ssh.client.interactors.PostLoginInteractor;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.FragmentNavigationContainerActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import apikeys.ApiKeyStorage;

/** The introductory offer after sign-in: the store's plans, the purchase, the student plan. */
@RunWith(RobolectricTestRunner.class)
public class IntroductoryOfferFlowTest {

    /**
     * One purchase is reused by the tests that buy; its product id and token are what the purchase
     * confirmation carries.
     */
    private static final AcknowledgeSubscriptionInfo PURCHASE =
            new AcknowledgeSubscriptionInfo("pro_annual", "purchase-token-1");

    /**
     * A new server is started before every test and stopped after it.
     */
    private syncserver.SyncApiServer server;

    @org.junit.Before
    public void startServer() throws java.io.IOException {
        // The base URL goes into a system property so the app's API client talks to this server;
        // teardown clears it.
        server = new syncserver.SyncApiServer().start();
        System.setProperty("sync.api.base_url", server.getBaseUrl());
    }

    @After
    public void clearStore() {
        // The billing hooks are static, so a purchase or offer set in one test would otherwise
        // remain for the next.
        GoogleBillingClientLifecycle.setPurchaseForTest(null);
        GoogleBillingClientLifecycle.setOffersForTest(new HashMap<>());
        server.stop();
        System.clearProperty("sync.api.base_url");
    }

    @Test
    public void theUnpaidStoreRefusesTheOfferedPlan() throws Exception {
        // Offers are injected but no purchase is, so buying must fail.
        offerPlans();
        Activity flow = openOfferAfterSignIn();
        Fragment offer = shown(flow);
        assertTrue(offer instanceof IntroductoryOfferScreen);
        String annual = text(flow, R.id.annual_offer_button);
        // The annual button text comes from the AnnualFreeTrial offer: the P14D trial phase gives
        // "14 days free" and 39,990,000 micros give $39.99. The text itself is the failure
        // message.
        assertTrue(annual, annual.startsWith("14 days free") && annual.contains("$39.99"));
        assertTrue(text(flow, R.id.first_charge_date).startsWith("Your first charge will be due on"));

        // With no purchase injected, the billing step fails and the flow must report it in a
        // snackbar.
        flow.findViewById(R.id.plan_button).performClick();
        // The snackbar is attached to the decor view asynchronously, so the test polls for its
        // text view.
        waitFor(() -> flow.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text) != null);
        assertEquals(flow.getString(R.string.billing_services_unavailable_error_message),
                text(flow, com.google.android.material.R.id.snackbar_text));
        // After the failure the offer screen stays, the activity keeps running and Pro mode stays
        // off.
        assertTrue(shown(flow) instanceof IntroductoryOfferScreen);
        assertFalse(flow.isFinishing());
        assertFalse(TermiusStorage.getInstance().isProModeActive());
    }

    @Test
    public void aPlanBoughtInTheStoreIsConfirmedAndABoughtPlanIsRestoredWhenBoughtAgain() throws Exception {
        offerPlans();
        // With a purchase injected, tapping the plan completes a purchase.
        GoogleBillingClientLifecycle.setPurchaseForTest(PURCHASE);
        // The offer intent is captured once; each round builds a fresh activity from it, so the
        // second round meets a purchase that is already confirmed.
        Intent offerIntent = offerIntentAfterSignIn();
        for (int round = 0; round < 2; round++) {
            // The second time the store's purchase is already confirmed: it is restored, not bought again.
            Activity flow = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, offerIntent).setup().get();
            idle();
            flow.findViewById(R.id.plan_button).performClick();
            // The purchase result arrives off the main thread, so the test waits for the
            // congratulations screen.
            waitFor(() -> shown(flow) instanceof IntroductoryOfferCongratulationsScreen);
            idle();
            // The "14 days" in the text matches the annual offer's P14D trial phase.
            assertEquals("You've got full Termius access for 14 days", text(flow, R.id.access_info));
            assertTrue(text(flow, R.id.payment_info).startsWith("You will not be charged until "));

            // The server confirmed the purchase with the store: the account is on Pro.
            waitFor(() -> TermiusStorage.getInstance().isProModeActive());

            // Continue ends the flow with RESULT_OK in both rounds.
            flow.findViewById(R.id.continue_button).performClick();
            idle();
            assertTrue(flow.isFinishing());
            assertEquals(Activity.RESULT_OK, shadowOf(flow).getResultCode());
        }
    }

    @Test
    public void aStorePurchaseIsProcessedThenThankedForAndAnAccountlessBuyerIsSentToRegister() throws Exception {
        // No sign-in is done here, so the buyer has no account; the purchase reaches the flow
        // under the "purchasedSubscriptionInfo" extra with the processing action.
        GoogleBillingClientLifecycle.setPurchaseForTest(PURCHASE);
        android.os.Bundle args = new android.os.Bundle();
        args.putParcelable("purchasedSubscriptionInfo", PURCHASE);
        Intent processing = new Intent(RuntimeEnvironment.getApplication(), FragmentNavigationContainerActivity.class)
                .setAction("processingPurchaseFlow").putExtras(args);
        Activity flow = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, processing).setup().get();
        // Processing runs asynchronously before the thank-you screen appears.
        waitFor(() -> shown(flow) instanceof ThanksForPurchaseSubscriptionScreen);
        idle();

        // With no account, the thank-you action starts LoginActivity with the registration action
        // and closes the flow.
        flow.findViewById(R.id.action_button).performClick();
        idle();
        Intent register = shadowOf(flow).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), register.getComponent().getClassName());
        assertEquals("registrationFlowAction", register.getAction());
        assertTrue(flow.isFinishing());
    }

    @Test
    public void aStudentLinksAGitHubAccountForTheFreeStudentPlan() throws Exception {
        // No offers are injected in this test; the path to the student plan does not use them.
        Activity flow = openOfferAfterSignIn();
        // These are the flow's questions answered in order; choosing the education answer leads to
        // the free student plan screen.
        int[] taps = {R.id.continue_button, R.id.education_radio_button, R.id.continue_button,
                R.id.on_premise_servers_check_box, R.id.next_button, R.id.jump_hosts_button, R.id.next_button};
        for (int tap : taps) {
            flow.findViewById(tap).performClick();
            // Idle after each tap so the next screen's views exist before the next findViewById.
            idle();
        }
        waitFor(() -> shown(flow) instanceof IntroductoryOfferFreeForStudentsScreen);
        idle();

        flow.findViewById(R.id.link_account_button).performClick();
        idle();
        Intent page = shadowOf(flow).getNextStartedActivity();
        assertEquals(LinkGitHubAccountActivity.class.getName(), page.getComponent().getClassName());
        // The email extra is the one saved with the API key during sign-in in
        // offerIntentAfterSignIn.
        assertEquals("student@example.com", page.getStringExtra("LINK_GITHUB_ACCOUNT_USER_EMAIL_EXTRA"));

        // GitHub's page answers that the account is linked: the student plan is granted.
        shadowOf(flow).receiveResult(page, 99, null);
        waitFor(() -> shown(flow) instanceof IntroductoryOfferCongratulationsScreen);
        idle();
        // The student plan shows the no-charge text and, unlike the trial, names no period of
        // access.
        assertEquals(flow.getString(R.string.free_of_charge_with_the_github_student_developer_pack),
                text(flow, R.id.payment_info));
        assertEquals("You've got full Termius access", text(flow, R.id.access_info));
    }

    /**
     * Offers are keyed by plan type; each is a free trial phase followed by a paid phase.
     */
    private static void offerPlans() {
        Map<ProSubscriptionType, ProductDetails.SubscriptionOfferDetails> offers = new HashMap<>();
        // 39,990,000 micros is $39.99 a year after a 14-day trial, the price the first test reads
        // from the annual button.
        offers.put(ProSubscriptionType.AnnualFreeTrial, offer("P14D", 39_990_000L, "P1Y"));
        // 4,990,000 micros is $4.99 a month after a 3-day trial.
        offers.put(ProSubscriptionType.MonthlyFreeTrial, offer("P3D", 4_990_000L, "P1M"));
        GoogleBillingClientLifecycle.setOffersForTest(offers);
    }

    /**
     * Trial and period are ISO 8601 durations. The first phase costs 0 micros and is formatted
     * "Free"; the second carries the recurring price.
     */
    private static ProductDetails.SubscriptionOfferDetails offer(String trial, long micros, String period) {
        return new ProductDetails.SubscriptionOfferDetails(new ProductDetails.PricingPhases(Arrays.asList(
                new ProductDetails.PricingPhase(0L, "USD", "Free", trial),
                new ProductDetails.PricingPhase(micros, "USD", "", period))));
    }

    /** Signs in a free account and takes the offer the main screen starts after sign-in. */
    private static Intent offerIntentAfterSignIn() {
        TermiusStorage storage = TermiusStorage.getInstance();
        // The API key holds the account email that the student linking step later passes on.
        ApiKeyStorage.INSTANCE.save(storage.getKeyValueStorage(), new ApiKey("student@example.com", "key", "", ""));
        storage.saveSignedInAccount(3, -1, false, "Free");
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        // onLoginSuccess runs the step after sign-in that starts the introductory offer from the
        // drawer.
        new PostLoginInteractor(storage, storage.getPreferences()).onLoginSuccess(drawer);
        idle();
        Intent offer = shadowOf(drawer).getNextStartedActivity();
        // Other launches recorded by the drawer are skipped; there is no null check, so the offer
        // must have been started.
        while (!IntroductoryOfferFlow.INTRODUCTORY_OFFER_FLOW_ACTION.equals(offer.getAction())) {
            offer = shadowOf(drawer).getNextStartedActivity();
        }
        return offer;
    }

    private static Activity openOfferAfterSignIn() {
        Activity flow = Robolectric.buildActivity(FragmentNavigationContainerActivity.class, offerIntentAfterSignIn())
                .setup().get();
        idle();
        return flow;
    }

    private static Fragment shown(Activity flow) {
        // The flow's host fragment sits in android.R.id.content, and the screen on show is its
        // child manager's primary navigation fragment.
        Fragment host = ((AppCompatActivity) flow).getSupportFragmentManager().findFragmentById(android.R.id.content);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    private static String text(Activity flow, int id) {
        // The search starts from the decor view, so views outside the content area, such as the
        // snackbar, are found too.
        View view = flow.getWindow().getDecorView().findViewById(id);
        return ((TextView) view).getText().toString();
    }

    /**
     * Polls up to 200 times, sleeping 20 ms and then pumping the main looper each time, for about
     * four seconds of real time. This gives background work time to post back. The final assert
     * fails if the condition is still false.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static void idle() {
        // Advances the main looper clock by one second, so delayed tasks due in that window run as
        // well.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
