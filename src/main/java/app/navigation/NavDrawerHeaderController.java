/*
 * Builds and drives the navigation drawer's account header. The constructor creates three header
 * views (no-account, premium, team), pads them below the status bar, adds them to the
 * NavigationView, hides them and subscribes to notification updates. bindUser maps a UserType
 * through resolvePlan to a header kind, makes that header the only visible one, and fills in the
 * username, team name and avatar from the storage singleton and the service locator. Each
 * notification emission goes through refreshWithUsername into updateMenuHeaders, which changes all
 * three headers together. The header fields are shared by every method and are set only by the
 * constructor, so a controller built for a destroyed activity throws on any later call.
 */
package app.navigation;

import android.graphics.Insets;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;

import com.google.android.material.navigation.NavigationView;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.MenuHeaderType;
import com.server.auditor.ssh.client.models.NoAccountHeaderType;
import com.server.auditor.ssh.client.models.PremiumHeaderType;
import com.server.auditor.ssh.client.models.PremiumStatus;
import com.server.auditor.ssh.client.models.TeamHeaderType;
import com.server.auditor.ssh.client.models.UserType;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.navigation.InAppMessageContainer;
import com.server.auditor.ssh.client.navigation.NotificationsInteractor;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.widget.NoAccountMenuHeader;
import com.server.auditor.ssh.client.widget.PremiumMenuHeader;
import com.server.auditor.ssh.client.widget.TeamMenuHeader;
import com.server.auditor.ssh.client.widget.TeamOnlineWidget;

import kotlin.text.StringsKt;

import app.di.ServiceLocator;

import kotlin.NoWhenBranchMatchedException;

import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Every method touches views, so calls belong on the main thread, which is where the LiveData
 * observer already runs.
 */
public final class NavDrawerHeaderController {
    /**
     * Holds the class's only companion instance; the companion has no state or behaviour of its
     * own.
     */
    public static final Companion companion = new Companion(null);
    /**
     * Shared zero-length fallback used by bindUser when no team name bytes are stored; nothing
     * writes to it, so one instance serves every call.
     */
    private static final byte[] EMPTY_BYTES = new byte[0];
    /**
     * Header shown when no account is logged in; it is the only header wired to the separate
     * no-account click listener.
     */
    private NoAccountMenuHeader noAccountMenuHeader;
    /**
     * Source of in-app message containers; it must be assigned before subscribe runs, because
     * observeNotifications reads it.
     */
    private NotificationsInteractor notificationsInteractor;
    /**
     * Header for individual plans; besides its visibility, showPremiumHeader switches its starter,
     * pro, trial, upgrade and undefined indicators.
     */
    private PremiumMenuHeader premiumMenuHeader;
    /**
     * Header for team users; bindUser also writes the decoded team name into it.
     */
    private TeamMenuHeader teamMenuHeader;

    /**
     * Every argument must be non-null. parentHeaderView is used only below API 30, as the view
     * that receives window insets. onClickListener is shared by the premium and team headers, and
     * onBellClickListener goes to all three headers.
     */
    public NavDrawerHeaderController(SshNavigationDrawerActivity activity, View parentHeaderView, NavigationView navigationView, View.OnClickListener onClickListener, View.OnClickListener onNoAccountClickListener, View.OnClickListener onBellClickListener) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(parentHeaderView, "parentHeaderView");
        Intrinsics.checkNotNullParameter(navigationView, "navigationView");
        Intrinsics.checkNotNullParameter(onClickListener, "onClickListener");
        Intrinsics.checkNotNullParameter(onNoAccountClickListener, "onNoAccountClickListener");
        Intrinsics.checkNotNullParameter(onBellClickListener, "onBellClickListener");
        // isAtLeast(INITIALIZED) is false only for DESTROYED. A destroyed activity therefore gets
        // no headers, no insets listener and no subscription, and every header field stays unset.
        if (activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.INITIALIZED)) {
            this.noAccountMenuHeader = new NoAccountMenuHeader(activity);
            this.premiumMenuHeader = new PremiumMenuHeader(activity);
            this.teamMenuHeader = new TeamMenuHeader(activity);
            // From API 30 the current window metrics can be read directly, so the padding is set
            // once here instead of waiting for an insets dispatch.
            if (Build.VERSION.SDK_INT >= 30) {
                WindowInsets windowInsets = activity.getWindow().getWindowManager().getCurrentWindowMetrics().getWindowInsets();
                Intrinsics.checkNotNullExpressionValue(windowInsets, "getWindowInsets(...)");
                // Ignoring visibility gives the status bar height even while the bar is hidden.
                // For a 24 px bar, statusBarTop is 24 in both cases.
                Insets insets = windowInsets.getInsetsIgnoringVisibility(WindowInsets.Type.statusBars());
                Intrinsics.checkNotNullExpressionValue(insets, "getInsetsIgnoringVisibility(...)");
                // The same top value goes to all three headers, so switching headers later does
                // not shift the drawer content.
                int statusBarTop = insets.top;
                NoAccountMenuHeader noAccountMenuHeader2 = this.noAccountMenuHeader;
                if (noAccountMenuHeader2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
                    noAccountMenuHeader2 = null;
                }
                // Only the top padding is set; left, right and bottom are forced to zero,
                // replacing any padding the header view had.
                noAccountMenuHeader2.setPadding(0, statusBarTop, 0, 0);
                PremiumMenuHeader premiumMenuHeader = this.premiumMenuHeader;
                if (premiumMenuHeader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                    premiumMenuHeader = null;
                }
                premiumMenuHeader.setPadding(0, statusBarTop, 0, 0);
                TeamMenuHeader teamMenuHeader = this.teamMenuHeader;
                if (teamMenuHeader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                    teamMenuHeader = null;
                }
                teamMenuHeader.setPadding(0, statusBarTop, 0, 0);
            } else {
                // Older platforms: take the top inset from the insets dispatched to the header view.
                ViewCompat.setOnApplyWindowInsetsListener(parentHeaderView, (view, windowInsets) -> applyWindowInsets(this, view, windowInsets));
            }
            NoAccountMenuHeader noAccountMenuHeader3 = this.noAccountMenuHeader;
            if (noAccountMenuHeader3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
                noAccountMenuHeader3 = null;
            }
            // All three headers are added in this order and stay attached. Which one the user sees
            // is decided afterwards by visibility alone.
            navigationView.addHeaderView(noAccountMenuHeader3);
            PremiumMenuHeader premiumMenuHeader2 = this.premiumMenuHeader;
            if (premiumMenuHeader2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader2 = null;
            }
            navigationView.addHeaderView(premiumMenuHeader2);
            TeamMenuHeader teamMenuHeader2 = this.teamMenuHeader;
            if (teamMenuHeader2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                teamMenuHeader2 = null;
            }
            navigationView.addHeaderView(teamMenuHeader2);
            PremiumMenuHeader premiumMenuHeader3 = this.premiumMenuHeader;
            if (premiumMenuHeader3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader3 = null;
            }
            // All three start GONE (8), so the drawer shows no account header until bindUser picks
            // one.
            premiumMenuHeader3.setVisibility(8);
            NoAccountMenuHeader noAccountMenuHeader4 = this.noAccountMenuHeader;
            if (noAccountMenuHeader4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
                noAccountMenuHeader4 = null;
            }
            noAccountMenuHeader4.setVisibility(8);
            TeamMenuHeader teamMenuHeader3 = this.teamMenuHeader;
            if (teamMenuHeader3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                teamMenuHeader3 = null;
            }
            teamMenuHeader3.setVisibility(8);
            PremiumMenuHeader premiumMenuHeader4 = this.premiumMenuHeader;
            if (premiumMenuHeader4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader4 = null;
            }
            // The premium and team headers share one click listener because both represent a
            // signed-in user.
            premiumMenuHeader4.setOnClickListener(onClickListener);
            PremiumMenuHeader premiumMenuHeader5 = this.premiumMenuHeader;
            if (premiumMenuHeader5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader5 = null;
            }
            // The bell listener is wired on every header, so the bell works whichever header is
            // visible.
            premiumMenuHeader5.setOnBellClickListener(onBellClickListener);
            NoAccountMenuHeader noAccountMenuHeader5 = this.noAccountMenuHeader;
            if (noAccountMenuHeader5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
                noAccountMenuHeader5 = null;
            }
            // The no-account header gets its own listener, so a tap there can be handled
            // differently from a tap on a signed-in header.
            noAccountMenuHeader5.setOnClickListener(onNoAccountClickListener);
            NoAccountMenuHeader noAccountMenuHeader6 = this.noAccountMenuHeader;
            if (noAccountMenuHeader6 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
                noAccountMenuHeader6 = null;
            }
            noAccountMenuHeader6.setOnBellClickListener(onBellClickListener);
            TeamMenuHeader teamMenuHeader4 = this.teamMenuHeader;
            if (teamMenuHeader4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                teamMenuHeader4 = null;
            }
            teamMenuHeader4.setOnClickListener(onClickListener);
            TeamMenuHeader teamMenuHeader5 = this.teamMenuHeader;
            if (teamMenuHeader5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                teamMenuHeader5 = null;
            }
            teamMenuHeader5.setOnBellClickListener(onBellClickListener);
            // This assignment must come before subscribe, which reads the field through
            // observeNotifications. Swapping the two lines would throw
            // UninitializedPropertyAccessException.
            this.notificationsInteractor = ServiceLocator.INSTANCE.getNavigationHelper();
            // The activity is the LifecycleOwner here, so LiveData stops delivering to this
            // controller once the activity is destroyed.
            subscribe(activity);
        }
    }

    /**
     * Insets listener used below API 30. On every dispatch it copies the top system-window inset
     * into the top padding of all three headers, so later inset changes are picked up too.
     */
    private static final WindowInsetsCompat applyWindowInsets(NavDrawerHeaderController this$0, View view, WindowInsetsCompat insets) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(view, "v");
        Intrinsics.checkNotNullParameter(insets, "insets");
        // For example, a top inset of 63 px becomes 63 px of top padding on each header, with the
        // other three sides set to zero.
        int topInset = insets.getSystemWindowInsetTop();
        NoAccountMenuHeader noAccountMenuHeader = this$0.noAccountMenuHeader;
        View headerView = null;
        if (noAccountMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader = null;
        }
        noAccountMenuHeader.setPadding(0, topInset, 0, 0);
        PremiumMenuHeader premiumMenuHeader2 = this$0.premiumMenuHeader;
        if (premiumMenuHeader2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            premiumMenuHeader2 = null;
        }
        premiumMenuHeader2.setPadding(0, topInset, 0, 0);
        TeamMenuHeader teamMenuHeader = this$0.teamMenuHeader;
        if (teamMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
        } else {
            headerView = teamMenuHeader;
        }
        headerView.setPadding(0, topInset, 0, 0);
        // The insets are returned exactly as received; this listener only reads them.
        return insets;
    }

    /**
     * Static entry used by the observer in observeNotifications, which passes each container's dot
     * type as the string. It only forwards to updateMenuHeaders.
     */
    public static final void refreshWithUsername(NavDrawerHeaderController navDrawerHeaderController, String str) {
        navDrawerHeaderController.updateMenuHeaders(str);
    }

    /**
     * Applies the stored notifications setting to all three headers at once, so whichever header
     * bindUser shows is already in the right state.
     */
    private final void updateMenuHeaders(String str) {
        NoAccountMenuHeader noAccountMenuHeader;
        TeamMenuHeader teamMenuHeader;
        NoAccountMenuHeader noAccountMenuHeader2;
        // When notifications are disabled, each header hides its notification area and the method
        // returns before any text is set, so str is ignored even when it is non-null.
        if (!ServiceLocator.INSTANCE.getKeyValueRepository().isNotificationsEnabled()) {
            PremiumMenuHeader premiumMenuHeader = this.premiumMenuHeader;
            if (premiumMenuHeader == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader = null;
            }
            premiumMenuHeader.hideNotifications();
            TeamMenuHeader teamMenuHeader2 = this.teamMenuHeader;
            if (teamMenuHeader2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                teamMenuHeader2 = null;
            }
            teamMenuHeader2.hideNotifications();
            NoAccountMenuHeader noAccountMenuHeader3 = this.noAccountMenuHeader;
            if (noAccountMenuHeader3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
                noAccountMenuHeader = null;
            } else {
                noAccountMenuHeader = noAccountMenuHeader3;
            }
            noAccountMenuHeader.hideNotifications();
            return;
        }
        // Enabled path: the notification area is shown on all three headers first, then the same
        // text is written into each.
        PremiumMenuHeader premiumMenuHeader2 = this.premiumMenuHeader;
        if (premiumMenuHeader2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            premiumMenuHeader2 = null;
        }
        premiumMenuHeader2.showNotifications();
        TeamMenuHeader teamMenuHeader3 = this.teamMenuHeader;
        if (teamMenuHeader3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
            teamMenuHeader3 = null;
        }
        teamMenuHeader3.showNotifications();
        NoAccountMenuHeader noAccountMenuHeader4 = this.noAccountMenuHeader;
        if (noAccountMenuHeader4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader4 = null;
        }
        noAccountMenuHeader4.showNotifications();
        TeamMenuHeader teamMenuHeader4 = this.teamMenuHeader;
        if (teamMenuHeader4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
            teamMenuHeader = null;
        } else {
            teamMenuHeader = teamMenuHeader4;
        }
        // str is passed to each header unchanged, including when it is null; all three headers
        // always receive the same value.
        teamMenuHeader.setNotificationText(str);
        PremiumMenuHeader premiumMenuHeader3 = this.premiumMenuHeader;
        if (premiumMenuHeader3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            premiumMenuHeader3 = null;
        }
        premiumMenuHeader3.setNotificationText(str);
        NoAccountMenuHeader noAccountMenuHeader5 = this.noAccountMenuHeader;
        if (noAccountMenuHeader5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader2 = null;
        } else {
            noAccountMenuHeader2 = noAccountMenuHeader5;
        }
        noAccountMenuHeader2.setNotificationText(str);
    }

    /**
     * Observes the interactor's containers for as long as the owner is alive. Each emitted value
     * is cast to InAppMessageContainer before its dot type is read.
     */
    private final void observeNotifications(LifecycleOwner lifecycleOwner) {
        NotificationsInteractor notificationsInteractor = this.notificationsInteractor;
        if (notificationsInteractor == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationsInteractor");
            notificationsInteractor = null;
        }
        LiveData liveData = notificationsInteractor.containers();
        // LiveData delivers the current value when the owner becomes active and then every later
        // change. If a value is already set, the headers refresh right after subscription.
        liveData.observe(lifecycleOwner, value -> refreshWithUsername(this, ((InAppMessageContainer) value).getDotType()));
    }

    /**
     * Called once, from the constructor, after notificationsInteractor has been assigned.
     */
    private final void subscribe(LifecycleOwner lifecycleOwner) {
        observeNotifications(lifecycleOwner);
    }

    /**
     * Starter, Pro and ProTrial map to a PremiumHeaderType with the matching status, and the four
     * team kinds map to TeamHeaderType. GitHubStudent and GitHubTeacher choose team or Pro by
     * their team name. Undefined maps by login state.
     */
    private final MenuHeaderType resolvePlan(UserType userType) {
        MenuHeaderType headerType;
        // Starter and Undefined are matched by equality with their singleton instances. The other
        // kinds are matched by type with instanceof, so any instance of those classes matches
        // regardless of its fields.
        if (Intrinsics.areEqual(userType, UserType.Starter.INSTANCE)) {
            headerType = new PremiumHeaderType(PremiumStatus.Starter.INSTANCE);
        } else if (userType instanceof UserType.Pro) {
            headerType = new PremiumHeaderType(PremiumStatus.Pro.INSTANCE);
        } else if (userType instanceof UserType.ProTrial) {
            headerType = new PremiumHeaderType(PremiumStatus.ProTrial.INSTANCE);
        } else if ((userType instanceof UserType.TeamTrialWithPro) || (userType instanceof UserType.TeamOwner) || (userType instanceof UserType.TeamMember) || (userType instanceof UserType.TeamTrialOwner)) {
            headerType = TeamHeaderType.INSTANCE;
        } else if (userType instanceof UserType.GitHubStudent) {
            // GitHub students and teachers with a team name get the team header. The team header
            // is used when StringsKt.isBlank returns false for the name; otherwise they fall back to the Pro
            // premium header.
            if (!StringsKt.isBlank(((UserType.GitHubStudent) userType).getTeamName())) {
                headerType = TeamHeaderType.INSTANCE;
            } else {
                headerType = new PremiumHeaderType(PremiumStatus.Pro.INSTANCE);
            }
        } else if (userType instanceof UserType.GitHubTeacher) {
            // Same rule as for students. A teacher whose team name is only spaces counts as blank
            // and gets the Pro premium header, while a name such as "Lab" gets the team header.
            if (!StringsKt.isBlank(((UserType.GitHubTeacher) userType).getTeamName())) {
                headerType = TeamHeaderType.INSTANCE;
            } else {
                headerType = new PremiumHeaderType(PremiumStatus.Pro.INSTANCE);
            }
        } else if (Intrinsics.areEqual(userType, UserType.Undefined.INSTANCE)) {
            // A logged-in user with an Undefined type sees the premium header in its undefined
            // state. A logged-out user sees the no-account header.
            if (TermiusStorage.getInstance().isLoggedIn()) {
                headerType = new PremiumHeaderType(PremiumStatus.Undefined.INSTANCE);
            } else {
                headerType = NoAccountHeaderType.INSTANCE;
            }
        } else {
            // Any UserType subtype not listed above throws, so each new subtype needs its own
            // branch here.
            throw new NoWhenBranchMatchedException();
        }
        return headerType;
    }

    /**
     * Makes the no-account header the only visible one (0 is VISIBLE, 8 is GONE). The other two
     * stay attached but take no space.
     */
    private final void showNoAccountHeader() {
        NoAccountMenuHeader noAccountMenuHeader = this.noAccountMenuHeader;
        PremiumMenuHeader premiumMenuHeader = null;
        if (noAccountMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader = null;
        }
        noAccountMenuHeader.setVisibility(0);
        TeamMenuHeader teamMenuHeader = this.teamMenuHeader;
        if (teamMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
            teamMenuHeader = null;
        }
        teamMenuHeader.setVisibility(8);
        PremiumMenuHeader premiumMenuHeader2 = this.premiumMenuHeader;
        if (premiumMenuHeader2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
        } else {
            premiumMenuHeader = premiumMenuHeader2;
        }
        premiumMenuHeader.setVisibility(8);
    }

    /**
     * Shows the premium header alone, then sets its indicators from the status. Pro shows only
     * pro. Starter shows starter plus upgrade. ProTrial shows trial plus upgrade. Undefined shows
     * only undefined. Any other status leaves the indicators as they were.
     */
    private final void showPremiumHeader(PremiumHeaderType premiumHeaderType) {
        PremiumMenuHeader premiumMenuHeader = this.premiumMenuHeader;
        if (premiumMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            premiumMenuHeader = null;
        }
        premiumMenuHeader.setVisibility(0);
        PremiumMenuHeader premiumMenuHeader10 = null;
        PremiumMenuHeader premiumMenuHeader11 = null;
        PremiumMenuHeader premiumMenuHeader12 = null;
        PremiumMenuHeader premiumMenuHeader13 = null;
        NoAccountMenuHeader noAccountMenuHeader = this.noAccountMenuHeader;
        if (noAccountMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader = null;
        }
        noAccountMenuHeader.setVisibility(8);
        TeamMenuHeader teamMenuHeader = this.teamMenuHeader;
        if (teamMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
            teamMenuHeader = null;
        }
        teamMenuHeader.setVisibility(8);
        PremiumStatus status = premiumHeaderType.getStatus();
        // Each branch sets all five flags, so moving from one status to another leaves no
        // indicator from the previous status showing.
        if (Intrinsics.areEqual(status, PremiumStatus.Pro.INSTANCE)) {
            PremiumMenuHeader premiumMenuHeader14 = this.premiumMenuHeader;
            if (premiumMenuHeader14 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader14 = null;
            }
            premiumMenuHeader14.setStarterVisible(false);
            PremiumMenuHeader premiumMenuHeader15 = this.premiumMenuHeader;
            if (premiumMenuHeader15 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader15 = null;
            }
            premiumMenuHeader15.setProVisible(true);
            PremiumMenuHeader premiumMenuHeader16 = this.premiumMenuHeader;
            if (premiumMenuHeader16 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader16 = null;
            }
            premiumMenuHeader16.setTrialVisible(false);
            PremiumMenuHeader premiumMenuHeader17 = this.premiumMenuHeader;
            if (premiumMenuHeader17 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader17 = null;
            }
            premiumMenuHeader17.setUpgradeVisible(false);
            PremiumMenuHeader premiumMenuHeader18 = this.premiumMenuHeader;
            if (premiumMenuHeader18 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            } else {
                premiumMenuHeader13 = premiumMenuHeader18;
            }
            premiumMenuHeader13.setUndefinedVisible(false);
        } else if (Intrinsics.areEqual(status, PremiumStatus.Starter.INSTANCE)) {
            PremiumMenuHeader premiumMenuHeader19 = this.premiumMenuHeader;
            if (premiumMenuHeader19 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader19 = null;
            }
            premiumMenuHeader19.setStarterVisible(true);
            PremiumMenuHeader premiumMenuHeader20 = this.premiumMenuHeader;
            if (premiumMenuHeader20 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader20 = null;
            }
            premiumMenuHeader20.setProVisible(false);
            PremiumMenuHeader premiumMenuHeader21 = this.premiumMenuHeader;
            if (premiumMenuHeader21 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader21 = null;
            }
            premiumMenuHeader21.setTrialVisible(false);
            PremiumMenuHeader premiumMenuHeader22 = this.premiumMenuHeader;
            if (premiumMenuHeader22 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader22 = null;
            }
            premiumMenuHeader22.setUpgradeVisible(true);
            PremiumMenuHeader premiumMenuHeader23 = this.premiumMenuHeader;
            if (premiumMenuHeader23 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            } else {
                premiumMenuHeader12 = premiumMenuHeader23;
            }
            premiumMenuHeader12.setUndefinedVisible(false);
        } else if (Intrinsics.areEqual(status, PremiumStatus.ProTrial.INSTANCE)) {
            PremiumMenuHeader premiumMenuHeader24 = this.premiumMenuHeader;
            if (premiumMenuHeader24 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader24 = null;
            }
            premiumMenuHeader24.setStarterVisible(false);
            PremiumMenuHeader premiumMenuHeader25 = this.premiumMenuHeader;
            if (premiumMenuHeader25 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader25 = null;
            }
            premiumMenuHeader25.setProVisible(false);
            PremiumMenuHeader premiumMenuHeader26 = this.premiumMenuHeader;
            if (premiumMenuHeader26 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader26 = null;
            }
            premiumMenuHeader26.setTrialVisible(true);
            PremiumMenuHeader premiumMenuHeader27 = this.premiumMenuHeader;
            if (premiumMenuHeader27 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader27 = null;
            }
            premiumMenuHeader27.setUpgradeVisible(true);
            PremiumMenuHeader premiumMenuHeader28 = this.premiumMenuHeader;
            if (premiumMenuHeader28 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            } else {
                premiumMenuHeader11 = premiumMenuHeader28;
            }
            premiumMenuHeader11.setUndefinedVisible(false);
        } else if (Intrinsics.areEqual(status, PremiumStatus.Undefined.INSTANCE)) {
            PremiumMenuHeader premiumMenuHeader29 = this.premiumMenuHeader;
            if (premiumMenuHeader29 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader29 = null;
            }
            premiumMenuHeader29.setStarterVisible(false);
            PremiumMenuHeader premiumMenuHeader30 = this.premiumMenuHeader;
            if (premiumMenuHeader30 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader30 = null;
            }
            premiumMenuHeader30.setProVisible(false);
            PremiumMenuHeader premiumMenuHeader31 = this.premiumMenuHeader;
            if (premiumMenuHeader31 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader31 = null;
            }
            premiumMenuHeader31.setTrialVisible(false);
            PremiumMenuHeader premiumMenuHeader32 = this.premiumMenuHeader;
            if (premiumMenuHeader32 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                premiumMenuHeader32 = null;
            }
            premiumMenuHeader32.setUpgradeVisible(false);
            PremiumMenuHeader premiumMenuHeader33 = this.premiumMenuHeader;
            if (premiumMenuHeader33 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            } else {
                premiumMenuHeader10 = premiumMenuHeader33;
            }
            premiumMenuHeader10.setUndefinedVisible(true);
        }
    }

    /**
     * Shows the team header alone and hides the other two; bindUser fills in the team content
     * after this call.
     */
    private final void showTeamHeader() {
        TeamMenuHeader teamMenuHeader = this.teamMenuHeader;
        if (teamMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
            teamMenuHeader = null;
        }
        teamMenuHeader.setVisibility(0);
        PremiumMenuHeader premiumMenuHeader = this.premiumMenuHeader;
        if (premiumMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
            premiumMenuHeader = null;
        }
        premiumMenuHeader.setVisibility(8);
        NoAccountMenuHeader noAccountMenuHeader = this.noAccountMenuHeader;
        if (noAccountMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader = null;
        }
        noAccountMenuHeader.setVisibility(8);
    }

    /**
     * Forwards to the no-account header's own refresh and does not change which header is visible.
     */
    public final void refreshNoAccountHeader() {
        NoAccountMenuHeader noAccountMenuHeader = this.noAccountMenuHeader;
        if (noAccountMenuHeader == null) {
            Intrinsics.throwUninitializedPropertyAccessException("noAccountMenuHeader");
            noAccountMenuHeader = null;
        }
        noAccountMenuHeader.refresh();
    }

    /**
     * Entry point for a user change. It resolves the header kind, makes that header the only
     * visible one, then fills in details read from the storage singleton. The no-account branch
     * fills in nothing. A later call with another type switches headers, because each show method
     * sets all three visibilities.
     */
    public final void bindUser(UserType userType) {
        Intrinsics.checkNotNullParameter(userType, "userType");
        MenuHeaderType resolvePlan = resolvePlan(userType);
        if (resolvePlan instanceof NoAccountHeaderType) {
            showNoAccountHeader();
        } else if (resolvePlan instanceof PremiumHeaderType) {
            showPremiumHeader((PremiumHeaderType) resolvePlan);
            // The username comes from the stored API key. With no key, or a key whose username is
            // null, setUsername is skipped and the header keeps whatever it showed before.
            ApiKey apiKey = TermiusStorage.getInstance().getApiKey();
            String username = apiKey != null ? apiKey.getUsername() : null;
            if (username != null) {
                PremiumMenuHeader premiumMenuHeader = this.premiumMenuHeader;
                if (premiumMenuHeader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                    premiumMenuHeader = null;
                }
                premiumMenuHeader.setUsername(username);
            }
            // With no stored user id there is no avatar work at all, not even a placeholder.
            Integer userId = TermiusStorage.getInstance().getUserId();
            if (userId != null) {
                // A stored image for the user takes priority. Otherwise an initial-and-colour
                // placeholder is built, but only when a username exists.
                Uri avatarUri = ServiceLocator.INSTANCE.getSurveyStore().getImageUri(userId);
                if (avatarUri != null) {
                    PremiumMenuHeader premiumMenuHeader2 = this.premiumMenuHeader;
                    if (premiumMenuHeader2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                        premiumMenuHeader2 = null;
                    }
                    premiumMenuHeader2.setAvatarUri(avatarUri);
                } else if (username != null) {
                    // Locale.ROOT keeps the upper-casing independent of the device language. For
                    // example, "index" becomes "INDEX" with initial "I", whereas a Turkish locale
                    // would give a dotted capital.
                    String upperCase = username.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                    // first takes the leading character of the upper-cased name; an empty username
                    // would make it throw NoSuchElementException.
                    String valueOf = String.valueOf(StringsKt.first(upperCase));
                    // The user id picks a colour slot. With 8 colours, id 21 gives 21 % 8 = 5, and
                    // id -21 gives -5, which abs turns into 5. The index therefore stays within
                    // 0..size-1 for any id.
                    int abs = Math.abs(userId.intValue() % TeamOnlineWidget.Companion.getAvatarColors().size());
                    PremiumMenuHeader premiumMenuHeader3 = this.premiumMenuHeader;
                    if (premiumMenuHeader3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("premiumMenuHeader");
                        premiumMenuHeader3 = null;
                    }
                    premiumMenuHeader3.setAvatarPlaceholder(abs, valueOf);
                }
            }
        } else if (resolvePlan instanceof TeamHeaderType) {
            showTeamHeader();
            // The team branch follows the premium branch for username and avatar, and also sets
            // the team name.
            ApiKey apiKey2 = TermiusStorage.getInstance().getApiKey();
            String username2 = apiKey2 != null ? apiKey2.getUsername() : null;
            if (username2 != null) {
                TeamMenuHeader teamMenuHeader = this.teamMenuHeader;
                if (teamMenuHeader == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                    teamMenuHeader = null;
                }
                teamMenuHeader.setUsername(username2);
            }
            TeamMenuHeader teamMenuHeader2 = this.teamMenuHeader;
            if (teamMenuHeader2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                teamMenuHeader2 = null;
            }
            // The team name is stored as raw bytes. Null is replaced by the shared empty array so
            // that setTeamName always receives a string.
            byte[] teamNameBytes = TermiusStorage.getInstance().getTeamNameBytes();
            if (teamNameBytes == null) {
                teamNameBytes = EMPTY_BYTES;
            }
            Intrinsics.checkNotNull(teamNameBytes);
            // The bytes are decoded as UTF-8. Malformed sequences become replacement characters
            // instead of throwing.
            teamMenuHeader2.setTeamName(new String(teamNameBytes, kotlin.text.Charsets.UTF_8));
            Integer userId2 = TermiusStorage.getInstance().getUserId();
            if (userId2 != null) {
                Uri avatarUri2 = ServiceLocator.INSTANCE.getSurveyStore().getImageUri(userId2);
                if (avatarUri2 != null) {
                    TeamMenuHeader teamMenuHeader3 = this.teamMenuHeader;
                    if (teamMenuHeader3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                        teamMenuHeader3 = null;
                    }
                    teamMenuHeader3.setAvatarUri(avatarUri2);
                } else if (username2 != null) {
                    String upperCase2 = username2.toUpperCase(Locale.ROOT);
                    Intrinsics.checkNotNullExpressionValue(upperCase2, "this as java.lang.String).toUpperCase(Locale.ROOT)");
                    String valueOf2 = String.valueOf(StringsKt.first(upperCase2));
                    // This uses the same colour-slot rule as the premium header, so a given user
                    // id gets the same colour in both headers.
                    int abs2 = Math.abs(userId2.intValue() % TeamOnlineWidget.Companion.getAvatarColors().size());
                    TeamMenuHeader teamMenuHeader4 = this.teamMenuHeader;
                    if (teamMenuHeader4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("teamMenuHeader");
                        teamMenuHeader4 = null;
                    }
                    teamMenuHeader4.setAvatarPlaceholder(abs2, valueOf2);
                }
            }
        }
    }

    /**
     * Has no state or methods. The public constructor taking DefaultConstructorMarker only
     * delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
