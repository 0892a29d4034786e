/*
 * Drives the team vault set-up, a Compose flow opened from the keychain's vault filter, for a team
 * account that is signed in before each test and stopped after.
 * openSetUpFromTheKeychainVaultFilter clicks the filter row that has a promo type and builds the
 * set-up activity from the intent the drawer started. Screens are read through Compose semantics:
 * find runs the looper for a second, then searches the topmost shown ComposeView's tree for an
 * exact text. click invokes that node's click action, and clickCheckbox finds the clickable child
 * without text under a section header. The tests cover moving the chosen items, toggling a
 * section, the success count and closing, and the network error with its retry.
 */
package com.server.auditor.ssh.client.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.platform.ComposeView;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.NavigationPopUpWhenLargeActivity;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.TeamAccountSupport;
import com.server.auditor.ssh.client.widget.VaultFilterItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.di.AdapterLocator;
import kotlin.jvm.functions.Function0;

@RunWith(RobolectricTestRunner.class)
public class SetupTalmeLioFlowTest {

    /**
     * The encryptedWith value that marks an item as being in the team vault.
     */
    private static final long TEAM_VAULT = sharing.SharedFlagConverter.TEAM_VAULT_ID;

    /**
     * Not final: the retry test replaces it with a new server, and stop then shuts down whichever
     * one is current.
     */
    private syncserver.SyncApiServer api;

    /** The set-up is a team account's: it signs in first, and its team vault is the one it gets. */
    @org.junit.Before
    public void signIn() throws Exception {
        api = TeamAccountSupport.signIn();
    }

    @org.junit.After
    public void stop() {
        TeamAccountSupport.stop(api);
    }

    @Test
    public void itemsChosenInTheSetUpAreMovedIntoTheTeamVault() {
        long identityId = AdapterLocator.getInstance().getIdentityDb().add(new IdentityDBModel("deploy", "pw", "Deploy", true));
        long snippetId = AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("uptime", "uptime"));
        NavigationPopUpWhenLargeActivity setup = openSetUpFromTheKeychainVaultFilter();

        click(setup, "Continue");
        assertNotNull(find(setup, "Step 2 of 2"));
        // Items start selected, so tapping "uptime" unselects the snippet and leaves only the
        // identity: the button reads "Move 1 items".
        click(setup, "uptime");
        click(setup, "Move 1 items");
        // Gives the move a second of looper time before the database is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        assertEquals(TEAM_VAULT, (long) AdapterLocator.getInstance().getIdentityDb().getItemByLocalId(identityId).getEncryptedWith());
        // The unselected snippet keeps a null encryptedWith, which means it stays in the personal
        // vault.
        assertNull(AdapterLocator.getInstance().getSnippetDb().getItemByLocalId(snippetId).getEncryptedWith());
    }

    @Test
    public void aSectionCheckboxUnselectsAndReselectsItsItemsAndBackReturnsToTheOnboarding() {
        AdapterLocator.getInstance().getIdentityDb().add(new IdentityDBModel("deploy", "pw", "Deploy", true));
        AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("uptime", "uptime"));
        AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("disk", "df -h"));
        NavigationPopUpWhenLargeActivity setup = openSetUpFromTheKeychainVaultFilter();
        click(setup, "Continue");

        // One identity and two snippets start selected, giving 3. Unchecking the Snippets section
        // drops both snippets, 3 to 1, and checking it again brings back 3.
        assertNotNull(find(setup, "Move 3 items"));
        clickCheckbox(find(setup, "Snippets"));
        assertNotNull(find(setup, "Move 1 items"));
        clickCheckbox(find(setup, "Snippets"));
        assertNotNull(find(setup, "Move 3 items"));

        setup.findViewById(R.id.back_button).performClick();
        // Back on step 2 returns to the first screen, where "Do it later" is shown.
        assertNotNull(find(setup, "Do it later"));
    }

    @Test
    public void theSuccessScreenCountsTheItemsSharedAndOnlyDoneClosesTheSetUp() {
        long web = AdapterLocator.getInstance().getHostsDb().add(new HostDBModel("web", "web.example"));
        AdapterLocator.getInstance().getHostsDb().add(new HostDBModel("db", "db.example"));
        NavigationPopUpWhenLargeActivity setup = openSetUpFromTheKeychainVaultFilter();
        click(setup, "Continue");
        // Tapping "db" unselects it, so only "web" is moved.
        click(setup, "db");
        click(setup, "Move 1 items");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // One of the two hosts was shared: the count is of the items moved, not of their section.
        assertNotNull(find(setup, "1 item has been moved to the team vault successfully"));
        // Only "web" is checked in the database; "db" was the unselected host.
        assertEquals(TEAM_VAULT, (long) AdapterLocator.getInstance().getHostsDb().getItemByLocalId(web).getEncryptedWith());
        // System back on the success screen leaves the set-up open; only Done finishes it and sets
        // result code 1000.
        setup.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(setup.isFinishing());
        click(setup, "Done");
        assertTrue(setup.isFinishing());
        assertEquals(1000, Shadows.shadowOf(setup).getResultCode());
    }

    @Test
    public void aShareTheServerDoesNotGetShowsTheNetworkErrorAndTryAgainSendsIt() throws Exception {
        AdapterLocator.getInstance().getSnippetDb().add(new SnippetDBModel("uptime", "uptime"));
        // Sync is turned on because this test expects the move to arrive at the server as a
        // request.
        com.server.auditor.ssh.client.app.TermiusApplication.setSyncEnabled(true);
        NavigationPopUpWhenLargeActivity setup = openSetUpFromTheKeychainVaultFilter();
        click(setup, "Continue");
        // With the server stopped before the move, the share request cannot reach it.
        api.stop();
        click(setup, "Move 1 items");
        // The retry button appears with the network error screen, which is checked here by view id
        // rather than through semantics.
        awaitView(setup, R.id.retry_button);
        assertEquals(setup.getString(R.string.setup_team_vault_network_error_title),
                ((android.widget.TextView) setup.findViewById(R.id.title)).getText().toString());

        // Back in reach, "Try again" sends the moved snippet to the team and the set-up succeeds.
        api = new syncserver.SyncApiServer().start();
        // The new server has its own base URL, so the property must be updated before the retry.
        System.setProperty("sync.api.base_url", api.getBaseUrl());
        setup.findViewById(R.id.retry_button).performClick();
        SemanticsNode done = null;
        // Up to 100 tries, each sleeping 50 ms on top of find's own second of looper time.
        for (int i = 0; i < 100 && done == null; i++) {
            Thread.sleep(50);
            done = find(setup, "1 item has been moved to the team vault successfully");
        }
        assertNotNull(done);
        // The snippet must reach the server inside a bulk request whose body holds its text.
        assertTrue(api.getReceived().stream().anyMatch(r -> r.path.equals("/api/v1/terminal/bulk/") && r.body.contains("uptime")));
    }

    /**
     * Polls up to 500 times, 20 ms apart with the looper run in between, about 10 seconds, then
     * asserts so a timeout fails the test.
     */
    private static void awaitView(NavigationPopUpWhenLargeActivity activity, int id) throws InterruptedException {
        for (int i = 0; i < 500 && activity.findViewById(id) == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.findViewById(id));
    }

    private static NavigationPopUpWhenLargeActivity openSetUpFromTheKeychainVaultFilter() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        DrawerTestSupport.openSection(drawer, R.id.keychains_nav_item);
        Toolbar bar = drawer.findViewById(R.id.toolbar);
        bar.getMenu().findItem(R.id.vault_filter_menu_item).getActionView().performClick();
        // One second of looper time lets the vault selector sheet appear before it is looked up by
        // tag.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewGroup rows = ((DialogFragment) drawer.getSupportFragmentManager()
                .findFragmentByTag("VaultSelectorBottomSheetDialogTag")).requireView().findViewById(R.id.vaults_list_section);
        // With the team vault feature on (the account's), the filter offers a team vault row that starts the set-up.
        for (int i = 0; i < rows.getChildCount(); i++) {
            VaultFilterItemView row = (VaultFilterItemView) rows.getChildAt(i);
            // Clicks every row that has a promo type; plain vault rows have null and are skipped.
            if (row.getCurrentVaultFilterItem().getPromoType() != null) row.performClick();
        }
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The set-up activity is not launched by Robolectric, so it is built from the intent the
        // drawer recorded.
        Intent intent = Shadows.shadowOf(drawer).getNextStartedActivity();
        return Robolectric.buildActivity(NavigationPopUpWhenLargeActivity.class, intent).setup().get();
    }

    /** Taps the checkbox of the section header {@code header}: its one clickable part without text. */
    private static void clickCheckbox(SemanticsNode header) {
        // The checkbox is told apart from the header's title because it has a click action but no
        // text.
        for (SemanticsNode child : header.getChildren()) {
            if (child.getConfig().contains(SemanticsActions.INSTANCE.getOnClick())
                    && !child.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
                // Calls the semantics click action directly instead of simulating a touch.
                child.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
                return;
            }
        }
        // If no such child exists, the test fails and the error names the header node.
        throw new AssertionError("no checkbox in " + header);
    }

    private static void click(NavigationPopUpWhenLargeActivity activity, String text) {
        SemanticsNode node = find(activity, text);
        // Fails with the searched text as the message when nothing on screen shows it.
        assertNotNull(text, node);
        AccessibilityAction<Function0<Boolean>> onClick = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        onClick.getAction().invoke();
    }

    /** The on-screen node whose text reads {@code text}, after letting the screen draw. */
    private static SemanticsNode find(NavigationPopUpWhenLargeActivity activity, String text) {
        // Twenty steps of 50 ms give one second of looper time so composition and effects can
        // settle; every find call costs this second, including calls inside loops.
        for (int frame = 0; frame < 20; frame++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        ComposeView compose = findCompose(activity.getWindow().getDecorView());
        // Returns null when no ComposeView is showing, which callers treat as "not found".
        if (compose == null) return null;
        // Assumes the ComposeView's first child is the Compose root that exposes the semantics
        // owner.
        ViewRootForTest root = (ViewRootForTest) compose.getChildAt(0);
        return find(root.getSemanticsOwner().getRootSemanticsNode(), text);
    }

    /**
     * Depth-first, checking a node before its children; a node matches when any of its text
     * entries equals text exactly, and the first match wins.
     */
    private static SemanticsNode find(SemanticsNode node, String text) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getText())) {
            for (AnnotatedString shown : node.getConfig().get(SemanticsProperties.INSTANCE.getText())) {
                if (shown.getText().equals(text)) return node;
            }
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Children are searched last to first, so a ComposeView drawn on top, such as a dialog's, is
     * found before the one beneath it. isShown skips hidden views.
     */
    private static ComposeView findCompose(View view) {
        if (view instanceof ComposeView && view.isShown()) return (ComposeView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                ComposeView found = findCompose(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
