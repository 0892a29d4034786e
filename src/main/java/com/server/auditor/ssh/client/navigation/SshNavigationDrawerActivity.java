/*
 * Runs the main drawer screen of an SSH client, where one content frame shows one section at a
 * time: hosts, terminals, port forwarding, history, SFTP, snippets, keychain, known hosts or
 * settings. Sections are chosen from two navigation views or hotkeys. Incoming intents are wrapped
 * in IntentRouter and handed to the session manager; most only save a section name and set
 * refreshOnResume, which onResume turns into a restore of that section. FragmentNavigator replaces
 * the frame and keeps currentFragment, previousFragment, the saved section and fragmentMap in
 * step, and a back-stack listener resyncs them after every pop. Sync results, EventBus events and
 * local refresh broadcasts drive list refreshes and the login, master password and two-factor
 * flows.
 */
package com.server.auditor.ssh.client.navigation;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.GravityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModelProvider;

import com.valmenex.terminal.utils.CustomTypefaceSpan;
import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.SshBaseFragmentActivity;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.billing.BillingDataSource;
import com.server.auditor.ssh.client.billing.BillingManager;
import com.server.auditor.ssh.client.database.adapters.IdentityDBAdapter;
import com.server.auditor.ssh.client.database.adapters.PFRulesDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.fragments.editors.host.EditHostFragment;
import com.server.auditor.ssh.client.fragments.loginregistration.LoginActivity;
import com.server.auditor.ssh.client.fragments.serial.SerialConnectParameters;
import com.server.auditor.ssh.client.fragments.snippets.CreateSnippet;
import com.server.auditor.ssh.client.help.FeedbackFragment;
import com.server.auditor.ssh.client.help.HelpArticleFragment;
import com.server.auditor.ssh.client.help.HelpCenterFragment;
import com.server.auditor.ssh.client.help.HelpDeskNavigation;
import com.server.auditor.ssh.client.help.HelpDeskNavigationModel;
import com.server.auditor.ssh.client.interactors.IntroductoryOfferFlow;
import com.server.auditor.ssh.client.interactors.PostLoginInteractor;
import com.server.auditor.ssh.client.interactors.survey.SurveyInteractor;
import com.server.auditor.ssh.client.keymanager.KeyFileImporter;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.KnownHost;
import com.server.auditor.ssh.client.models.UsedHost;
import com.server.auditor.ssh.client.models.UserType;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.SerialProperties;
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter;
import com.server.auditor.ssh.client.receivers.NetworkBroadcastReceiver;
import com.server.auditor.ssh.client.sftp.fragments.SftpFragment;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.DefaultCompletionProvider;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.HistoryCompletionProvider;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.MikrotikCompletionProvider;
import com.server.auditor.ssh.client.ssh.terminal.autocomplete.SnippetCompletionProvider;
import com.server.auditor.ssh.client.synchronization.SyncConstants;
import com.server.auditor.ssh.client.synchronization.SyncServiceHelper;
import com.server.auditor.ssh.client.synchronization.api.adapters.UnauthorizedApiResponseEvent;
import com.server.auditor.ssh.client.synchronization.api.models.ApiKey;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;
import com.server.auditor.ssh.client.synchronization.handleresponse.SyncCallbackResultReceiver;
import com.server.auditor.ssh.client.widget.BadgeDrawerArrowDrawable;
import com.server.auditor.ssh.client.widget.FeedbackThanksBottomSheet;
import com.server.auditor.ssh.client.widget.LeaveReviewBottomSheet;
import com.server.auditor.ssh.client.widget.OutdatedAppDialog;
import com.server.auditor.ssh.client.widget.RateUsBottomSheet;
import com.server.auditor.ssh.client.widget.TextFeedbackBottomSheet;

import actionbar.ActionBarController;

import analytics.Analytics;
import analytics.AnalyticsEvents;

import billinghelpers.PurchaseStorage;

import bulksync.BulkErrorHandler;

import cleanup.TempFilesCleaner;

import completion.CompletionProviderRegistry;

import connectionevents.ConnectionsUpdatedEvent;

import di.AppComponent;
import app.di.AdapterLocator;
import app.di.PreferenceStore;

import app.navigation.NavDrawerHeaderController;
import app.notifications.CryptoAnalyticsRepository;

import drawerevents.DrawerIndicatorEvent;

import groupeditor.GroupEditorFragment;

import grouprequests.GroupRequest;

import groups.NewGroupFragment;
import groups.SharingHandler;

import history.HistoryCallbacks;
import app.history.HistoryFragment;
import history.UsedHostFragment;

import app.group.HostManager;
import evletec.HostsMoveController;

import hosts.GroupActionsListener;
import hosts.HostsCallbacks;
import hosts.HostsFragment;

import hosttypes.ConnectionScheme;

import importing.ImportedHostConfig;
import inappmessages.InAppMessageRouter;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import app.keychain.IdentityEditorFragment;
import keychain.KeyEditListener;
import keys.MultiKeyOpener;
import keys.SshKeyDeleter;
import dialogs.DialogBuilder;
import app.keychain.KeychainFragment;

import keyflow.SshKeyFlowArgs;

import app.knownhosts.KnownHostInfoFragment;
import app.knownhosts.KnownHostsActions;
import app.knownhosts.KnownHostsFragment;

import localconnection.LocalConnectionEditorFragment;
import localconnection.LocalConnectionFragment;

import loginargs.LoginFlowArgs;

import logout.LogoutHelper;

import navcontracts.ConnectionActionsListener;
import navcontracts.NetworkStateListener;
import navcontracts.TitledScreen;

import portforwarding.PortForwardingCallbacks;
import app.portforwarding2.PortForwardingFragment;

import quickconnect.QuickConnectFragment;

import remoteconnection.RemoteConnectionFragment;

import logging.ErrorLogger;

import secureflags.SecureFlagCodec;

import storage.KeyValueStorage;

import settings.SettingsFragment;

import sharing.ShareHelper;

import snippets.PlaceholderFragment;
import snippets.SnippetListener;
import app.snippets.SnippetsFragment;

import subscription.ExpiredSubscriptionViewModel;
import subscription.SubscriptionRouter;

import terminalactions.TerminalActionsListener;

import terminals.TerminalsCallbacks;
import terminals.TerminalsFragment;

import timber.log.Timber;

import usertype.UserTypeViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import utils.FeatureFlags;
import utils.HotkeyUtils;
import utils.ThemeUtils;
import app.sharing.util.ThemeColors;

import window.SystemBarsConfigurator;

/**
 * Added to the sync service helper as a result listener in onCreate and removed again in
 * onDestroy. The same instance handles item selections from both the drawer navigation view and
 * the bottom navigation view.
 */
public class SshNavigationDrawerActivity extends SshBaseFragmentActivity implements SyncCallbackResultReceiver,
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * EventBus payload carrying a message to show as a toast. It reaches onHotkeysToastEvent only
     * while the activity is registered, that is between onStart and onStop.
     */
    public static class HotkeysToastEvent {

        private final String mMessage;

        public HotkeysToastEvent(String message) {
            mMessage = message;
        }

        public String getMessage() {
            return mMessage;
        }
    }

    /**
     * Wraps one intent so its action can be handled later. Instances go to
     * SessionManager.enqueueIntentHandler from onCreate (only when there is no saved state) and
     * from onNewIntent, so the handling runs when the manager calls it rather than at once.
     */
    public class IntentRouter {

        private final Intent mIntent;

        IntentRouter(Intent intent) {
            mIntent = intent;
        }

        /**
         * Dispatches on the action string. Most branches do not navigate directly: they store a
         * NavSection name under LAST_OPENED_FRAGMENT and set refreshOnResume, so the next onResume
         * pops back-stack entries and restores that section. Branches that replace the activity
         * intent with an empty one stop the same action from being seen again by the getIntent
         * checks in onResume and handleOpenFileIntent.
         */
        public void handleIntentActions() {
            if (mIntent == null) {
                return;
            }

            if ("VIEW_CONNECTIONS".equals(mIntent.getAction())) {
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                refreshOnResume = true;
                // With exactly one terminal session and at least one active connection listed,
                // that session opens directly and this activity finishes, so the user lands in the
                // terminal instead of the list. With zero or several sessions only the Terminals
                // section is restored on resume.
                List<ActiveConnection> activeTerminalConnection = SessionManager.getInstance()
                        .getActiveTerminalConnection();
                if (SessionManager.getInstance().getTerminalSessionIds().size() == 1 &&
                        activeTerminalConnection.size() > 0) {
                    BaseConnection activeConnection = activeTerminalConnection.get(0);
                    TerminalConnectionManager.openActiveTerminalSession(SshNavigationDrawerActivity.this,
                            (int) activeConnection.getId());
                    finish();
                }
            } else if ("VIEW_CHOSEN_CONNECTIONS".equals(mIntent.getAction())) {
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                refreshOnResume = true;
            } else if ("VIEW_PORT_FORWARDING".equals(mIntent.getAction())) {
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "PFRules").apply();
                refreshOnResume = true;
                // The empty intent replaces the current one so this action is not processed again.
                SshNavigationDrawerActivity.this.setIntent(new Intent());
            } else if ("VIEW_SFTP".equals(mIntent.getAction())) {
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "Sftp").apply();
                refreshOnResume = true;
                SshNavigationDrawerActivity.this.setIntent(new Intent());
            } else if ("action_on_click".equals(mIntent.getAction())) {
                // The three extras are checked in order and only the first one present (not -1) is
                // acted on: host_item starts a new session for that host, active_connection_item
                // opens an existing session, and connection_close_item disconnects one. A host id
                // that no longer matches a stored host is skipped without a message.
                if (mIntent.getLongExtra("host_item", -1L) != -1L) {
                    preferences.edit().putString(LAST_OPENED_FRAGMENT, "Hosts").apply();
                    refreshOnResume = true;
                    Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(
                            mIntent.getLongExtra("host_item", 0L));
                    if (host != null) {
                        TerminalConnectionManager.enqueueStartTerminalSession(host);
                    }

                } else if (mIntent.getIntExtra("active_connection_item", -1) != -1) {
                    preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                    refreshOnResume = true;
                    TerminalConnectionManager.openActiveTerminalSession(SshNavigationDrawerActivity.this,
                            mIntent.getIntExtra("active_connection_item", -1));
                } else if (mIntent.getIntExtra("connection_close_item", -1) != -1) {
                    preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                    refreshOnResume = true;
                    SessionManager.getInstance().disconnectTerminalSession(mIntent.getIntExtra("connection_close_item", -1));
                }
                // The intent is cleared whichever extra matched, and also when none did.
                SshNavigationDrawerActivity.this.setIntent(new Intent());
            } else if ("action_learn_more_pro".equals(mIntent.getAction())) {
                refreshOnResume = true;
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                TermiusPremiumFeaturesListActivity.Companion.start(SshNavigationDrawerActivity.this, 115);
            } else if ("action_connect_to_host".equals(mIntent.getAction())) {
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                refreshOnResume = true;
                // Unlike action_on_click there is no -1 check here; a missing extra reads as id 0,
                // and a session starts only when the lookup returns a host.
                Host host = AdapterLocator.getInstance().getHostSyncEngine()
                        .findHostById(mIntent.getLongExtra("host_item", 0L));
                SshNavigationDrawerActivity.this.setIntent(new Intent());
                if (host != null) {
                    TerminalConnectionManager.enqueueStartTerminalSession(host);
                }
            } else if ("action_connect_to_current".equals(mIntent.getAction())) {
                preferences.edit().putString(LAST_OPENED_FRAGMENT, "Terminals").apply();
                refreshOnResume = true;
                // The connection id is read as a long and narrowed to int, whereas action_on_click
                // reads the same active_connection_item key as an int, so the two actions expect
                // different extra types.
                long connectionId = mIntent.getLongExtra("active_connection_item", 0L);
                TerminalConnectionManager.openActiveTerminalSession(
                        SshNavigationDrawerActivity.this, (int) connectionId);
            } else if ("action_open_pro".equals(mIntent.getAction())) {
                TermiusPremiumFeaturesListActivity.Companion.start(SshNavigationDrawerActivity.this, 115);
            } else if ("VIEW_LOGIN_FRAGMENT".equals(mIntent.getAction())) {
                // Settings is shown through selectNavForFragment, which gives it a back-stack
                // entry because it is a SettingsFragment, so Back leaves settings rather than the
                // activity.
                previousFragment = settingsFragment;
                fragmentNavigator.selectNavForFragment(previousFragment);
            } else if ("VIEW_OUTDATE_ALERT".equals(mIntent.getAction())) {
                new OutdatedAppDialog(SshNavigationDrawerActivity.this).show();
            } else if ("android.intent.action.QUICK_CONNECT".equals(mIntent.getAction())) {
                final QuickConnectFragment quickConnectFragment = new QuickConnectFragment();
                // This listener finishes the whole activity once a connection is ready, unlike
                // quickConnectListener, which only pops the quick-connect screen. The screen is
                // shown here without a back-stack entry.
                quickConnectFragment.setListener(new QuickConnectFragment.SessionListener() {
                    @Override
                    public void onConnectionReady(Connection connection) {
                        SshNavigationDrawerActivity.this.finish();
                    }

                    @Override
                    public void onSessionStarted(int position, Connection connection) {
                    }
                });

                fragmentNavigator.showFragment(quickConnectFragment, findFragmentNavId(quickConnectFragment), false);
            } else if ("android.intent.action.CONNECT_HOST".equals(mIntent.getAction())) {
                // -1 marks a missing shortcut id. A missing id or a host that no longer exists
                // ends handling without clearing the intent.
                long hostId = mIntent.getLongExtra("shortcut_connection_id", -1L);
                if (hostId == -1L) {
                    return;
                }
                Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(hostId);
                if (host == null) {
                    return;
                }
                startConnection(host);

                SshNavigationDrawerActivity.this.setIntent(new Intent());

            } else if ("android.intent.action.FORCE_LOGOUT".equals(mIntent.getAction())) {
                // After the forced logout the settings section is selected and the login flow
                // starts with CLEAR_TOP set, since isForceSyncing is true.
                LogoutHelper.forceLogout(SshNavigationDrawerActivity.this);
                fragmentNavigator.selectNavForFragment(settingsFragment);
                startLoginFlow(true);
            } else if (isViewAction(mIntent)) {
                handleOpenFileIntent();
                if (!isSshOrTelnetIntent(getIntent())) {
                    setIntent(new Intent());
                }
            } else if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(mIntent.getAction())) {
                handleUsbAttached(mIntent);
            } else if ("VIEW_HOST_EDITOR".equals(mIntent.getAction())) {
                handleHostEditorIntent(mIntent);
            }
        }

        /**
         * Requests USB permission for an attached device; once it is granted, handleUsbPermission
         * starts a serial session. A receiver left from an earlier attach is unregistered first,
         * so at most one permission receiver is registered at a time. Nothing is requested while
         * the serial parameters screen is showing, or when the device extra is missing or pro mode
         * is inactive.
         */
        private void handleUsbAttached(Intent intent) {
            if (usbPermissionReceiver != null) {
                unregisterReceiver(usbPermissionReceiver);
                usbPermissionReceiver = null;
            }
            if (fragmentNavigator.isSerialFragmentShown()) return;

            UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
            // The gate used here is pro mode being active, read from storage at the moment of
            // attach.
            boolean isLoginFlowPassed = TermiusStorage.getInstance().isProModeActive();
            if (device != null && isLoginFlowPassed) {
                // The device is kept in pendingUsbDevice for handleUsbPermission, which reads it
                // and then clears it.
                pendingUsbDevice = device;
                String action = "com.server.auditor.ssh.client.USB_PERMISSION";
                Intent permissionIntent = new Intent(action);
                // The code is used both as the PendingIntent request code and as an extra in the
                // broadcast. The receiver compares the extra against it, so broadcasts of the same
                // action without that extra (read as 0) are ignored.
                int permissionRequestCode = 4455;
                permissionIntent.putExtra("autostart_usb_permission_request", permissionRequestCode);
                PendingIntent permissionPendingIntent = PendingIntent.getBroadcast(
                        SshNavigationDrawerActivity.this, permissionRequestCode,
                        permissionIntent, PendingIntent.FLAG_IMMUTABLE
                );
                usbPermissionReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        int requestCode = intent.getIntExtra("autostart_usb_permission_request", 0);
                        if (requestCode == permissionRequestCode) {
                            handleUsbPermission(intent);
                        }
                    }
                };
                // The receiver is registered with the filter for the same custom action before the
                // permission request is made, so the result broadcast has a listener when it
                // arrives.
                registerReceiver(usbPermissionReceiver, usbPermissionFilter);
                UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
                usbManager.requestPermission(device, permissionPendingIntent);
            }
        }

        /**
         * A missing host_id reads as -1, and nothing opens unless the lookup returns a host.
         * startHostSession is called with false and true, which reach openConnectionWithFlags as
         * fromOnClick false with the last flag true.
         */
        private void handleHostEditorIntent(Intent intent) {
            long hostId = intent.getLongExtra("host_id", -1L);
            Host host = AdapterLocator.getInstance().getHostSyncEngine().findHostById(hostId);
            if (host != null) {
                startHostSession(host, false, true);
            }
        }

        @Override
        public String toString() {
            return mIntent.getAction();
        }
    }

    /**
     * Builds every listener object once, in its constructor, and holds the instances so the host,
     * terminal, history, port-forwarding, known-hosts and network code wired up in onCreate all
     * share them. onCreate creates it before the setup methods and before restoreLastFragment,
     * which reaches its fields through selectNavForFragment.
     */
    class ListenerManager {
        private ConnectionActionsListener connectionListener;
        private HostsCallbacks.OnHostSelectedListener hostSelectListener;
        private HostsCallbacks.OnSftpHostSelectedListener sessionSelectListener;
        /**
         * Passed to HistoryCallbacks in registerPortForwardingListener.
         */
        private HistoryCallbacks.Listener portForwardingListener;
        /**
         * PortForwardingCallbacks, selectNavForFragment and the refresh paths call its
         * onSessionsChanged to refresh badges and the rule list.
         */
        private PortForwardingCallbacks.Listener sessionCloseListener;

        /**
         * Attached to the network receiver in registerConnectivityReceiver and set to null in
         * unregisterUsbReceiver.
         */
        private NetworkStateListener syncStatusListener;
        private KnownHostsActions.Listener knownHostsListener;

        private ListenerManager() {
            initConnectionActionListener();
            initHostSelectListener();
            initSessionSelectListener();
            initSessionCloseListener();
            initKnownHostsListener();
            initPortForwardingListener();
            initSyncListener();
        }

        private void initPortForwardingListener() {
            portForwardingListener = new HistoryItemListener();
        }

        private void initKnownHostsListener() {
            // onHostsDeleted doubles as a plain reload trigger: registerKnownHostsListener calls
            // it once at setup, and onHostItemSelected calls it after every host selection.
            knownHostsListener = new KnownHostsActions.Listener() {
                @Override
                public void onHostsDeleted() {
                    knownHostsFragment.reloadHosts();
                }

                @Override
                public void onHostSelected(KnownHost host) {
                    // The info fragment is stored in knownHostFragment first, because
                    // openKnownHostFragment shows whatever that field holds.
                    knownHostFragment = KnownHostInfoFragment.newInstance(host);
                    fragmentNavigator.openKnownHostFragment();
                }

                @Override
                public void onConnectionOpened(Connection connection) {
                    knownHostsFragment.reloadHosts();
                    fragmentNavigator.openConnectionPage(connection, true, true);
                }
            };
        }

        private void initSessionSelectListener() {
            sessionSelectListener = itemId -> onSftpItemSelected(itemId);
        }

        private void initHostSelectListener() {
            hostSelectListener = itemId -> onHostItemSelected(itemId);
        }

        private void initSessionCloseListener() {
            sessionCloseListener = new PortForwardingCallbacks.Listener() {
                @Override
                public void onSessionsChanged() {
                    // Nav badge counts are updated before the rule list is refreshed.
                    updateNavCounters();
                    pfRulesFragment.refreshItems();
                }

                @Override
                public void onShowMessage(String sessionToken) {
                    // The string argument is shown as a short toast. A new toast is made each
                    // time, unlike onHotkeysToastEvent, which cancels the previous one.
                    Toast.makeText(SshNavigationDrawerActivity.this, sessionToken, Toast.LENGTH_SHORT).show();
                }
            };
        }

        private void initSyncListener() {
            syncStatusListener = new NetworkStateListener() {
                @Override
                public void onNetworkAvailable() {
                    // A full profile and bulk sync starts only when logged in and the activity is
                    // at least RESUMED. Network availability is recorded in every case, so a
                    // reconnect while paused only sets the flag.
                    if (TermiusStorage.getInstance().isLoggedIn() &&
                            (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))) {
                        AdapterLocator.getInstance().getSyncServiceHelper().startProfileAndBulkSync();
                    }

                    TermiusStorage.getInstance().setNetworkAvailable(true);
                }

                @Override
                public void onNetworkLost() {
                    // Loss posts the string offline to the login status LiveData.
                    // handleLoginStatus observes that value and acts only on success, so going
                    // offline does not run the post-login step.
                    TermiusStorage.getInstance().getLoginStatus().postValue("offline");
                }
            };
        }

        private void initConnectionActionListener() {
            connectionListener = new ConnectionActionsListener() {

                @Override
                public void onConnectionInfo(Connection connection) {
                    fragmentNavigator.openConnectionFragment(connection);
                }

                @Override
                public void onEditConnection(Connection connection) {
                    fragmentNavigator.openConnectionPage(connection, true, true);
                }

                @Override
                public void onUsedHostSelected(final UsedHost host) {
                    // The Handler is created on the calling thread. Whatever result code the
                    // used-host screen reports, the host's editor opens and is pushed on the back
                    // stack.
                    ResultReceiver onHostConnected = new ResultReceiver(new Handler()) {
                        @Override
                        protected void onReceiveResult(int resultCode, Bundle resultData) {
                            fragmentNavigator.openConnectionPage(host, false, true);
                        }
                    };
                    fragmentNavigator.showUsedHostScreen(host, onHostConnected);
                }
            };
        }

        private void onSftpItemSelected(Long hostId) {
            sftpFragment.openHost(hostId);
        }

        /**
         * Called with null by selectNavForFragment, the refresh receiver and
         * updateCurrentConnections; every call also reloads the known-hosts list through
         * onHostsDeleted.
         */
        private void onHostItemSelected(Long localHostId) {
            hostsFragment.selectHost(localHostId);
            knownHostsListener.onHostsDeleted();
        }
    }

    /**
     * Holds no state of its own: it reads and writes the activity's currentFragment,
     * previousFragment, currentSection and fragmentMap, and is where the content frame gets
     * replaced. showFragment handles regular screens. Quick connect and serial connect build their
     * own transactions and skip that bookkeeping; because they push back-stack entries, the
     * back-stack listener updates currentFragment once they commit.
     */
    private class FragmentNavigator {

        private void openNewGroupFragment(GroupRequest transactionId) {
            NewGroupFragment newGroupFragment = new NewGroupFragment();
            // A null request leaves the new-group screen without one.
            if (transactionId != null) {
                newGroupFragment.setRequest(transactionId);
            }

            fragmentNavigator.showFragment(newGroupFragment, findFragmentNavId(newGroupFragment), true);
        }

        private void openGroupEditor(GroupDBModel group) {
            Analytics.getInstance().trackGroupEditorOpened();
            Long teamId = group.getSshConfigId();
            GroupEditorFragment groupHostsFragment = GroupEditorFragment.newInstance(group.getIdInDatabase(), teamId);
            fragmentNavigator.showFragment(groupHostsFragment, findFragmentNavId(groupHostsFragment), true);
        }

        private void openKnownHostFragment() {
            fragmentNavigator.showFragment(knownHostFragment, findFragmentNavId(knownHostFragment), true);
        }

        /**
         * Returns early when quick connect already fills the content frame, so repeated taps or
         * hotkeys do not stack copies. A given view becomes a shared element named
         * quick_connect_open for the transition; hotkey and intent callers pass null and get only
         * the fade. The screen is pushed on the back stack, so Back or quickConnectListener's pop
         * returns to the section underneath.
         */
        private void openQuickConnectFragment(View v) {
            Fragment f = getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame);
            if (f instanceof QuickConnectFragment) {
                return;
            }

            hideAddButton();
            QuickConnectFragment quickConnectFragment = new QuickConnectFragment();
            quickConnectFragment.setListener(quickConnectListener);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (v != null) {
                transaction.addSharedElement(v, "quick_connect_open");
            }
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            transaction.replace(R.id.content_frame, quickConnectFragment).addToBackStack(null).commit();
        }

        /**
         * Only local and remote host types have an info screen here; any other type is ignored
         * without feedback.
         */
        private void openConnectionFragment(Connection connection) {
            switch (connection.getHostType()) {
                case local:
                    Fragment local = LocalConnectionFragment.newInstance(connection);
                    fragmentNavigator.showFragment(local, findFragmentNavId(local), true);
                    break;

                case remote:
                    Fragment remote = RemoteConnectionFragment.newInstance(connection);
                    fragmentNavigator.showFragment(remote, findFragmentNavId(remote), true);
                    break;

                default:
                    break;
            }
        }

        /**
         * Guarded the same way as quick connect. handleUsbAttached also checks
         * isSerialFragmentShown, so a device attached while this screen is open does not start a
         * second permission request.
         */
        private void openSerialConnect() {
            if (isSerialFragmentShown()) return;

            hideAddButton();
            final SerialConnectParameters connectDialog = new SerialConnectParameters();
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            transaction.replace(R.id.content_frame, connectDialog).addToBackStack(null).commit();
        }

        private void openTeamPresence() {
            NavigationPopUpWhenLargeActivity.NavigationDestination destination = NavigationPopUpWhenLargeActivity.NavigationDestination.TeamPresenceFlow.INSTANCE;
            NavigationPopUpWhenLargeActivity.Companion.start(SshNavigationDrawerActivity.this, destination);
        }

        private void addBackStackListener() {
            // onCreate calls this once, after the drawer layout and toggle exist, because the
            // listener uses both.
            getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener());
        }

        /**
         * The shared add button hides, without the last screen's listener, before another screen
         * takes the content frame; a section with an add action sets its own as it opens (its
         * posted change runs after this one), as does the screen Back brings back.
         */
        private void hideAddButton() {
            FloatingActionButton addButton = findViewById(R.id.material_fab);
            addButton.setOnClickListener(null);
            addButton.post(addButton::hide);
        }

        /**
         * True only when the serial parameters screen is the fragment in content_frame right now;
         * one further down the back stack does not count.
         */
        private boolean isSerialFragmentShown() {
            return getSupportFragmentManager()
                    .findFragmentById(R.id.content_frame)
                    instanceof SerialConnectParameters;
        }

        /**
         * Replaces the content frame with the fragment, checks its nav item when navId names one,
         * and optionally pushes the change on the back stack. currentFragment and previousFragment
         * both end up on the new fragment, so the drawer-close check sees nothing pending until
         * onNavigationItemSelected or showHostsScreen sets previousFragment again. The transaction
         * is committed, not executed, so findFragmentById returns the old fragment until the
         * manager runs it.
         */
        private void showFragment(Fragment fragment, int navId, boolean addToBackStack) {
            final Fragment lastFragment = currentFragment;
            if (fragment != lastFragment) {
                hideAddButton();
            }

            currentFragment = fragment;
            previousFragment = currentFragment;

            FragmentManager fragmentManager = getSupportFragmentManager();
            // The manager that holds the outgoing fragment is preferred over the activity's
            // support manager when it has one.
            if (lastFragment != null && lastFragment.getFragmentManager() != null) {
                fragmentManager = lastFragment.getFragmentManager();
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // findFragmentNavId returns 0 for fragments outside fragmentMap, and resource ids are
            // never 0, so such screens leave the check marks as they are.
            MenuItem item = navView.getMenu().findItem(navId);

            if (item != null) {
                item.setChecked(true);
            }

            // Fades are skipped only when the outgoing fragment's class name contains
            // SettingsBackgroundWrapper; when nothing was shown before, the fade is always
            // applied.
            if (lastFragment != null) {
                if (!lastFragment.getClass().toString().contains("SettingsBackgroundWrapper")) {
                    fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
                }
            } else {
                fragmentTransaction.setCustomAnimations(R.anim.fadein, R.anim.fadeout, R.anim.fadein, R.anim.fadeout);
            }

            if (addToBackStack) {
                fragmentTransaction.replace(R.id.content_frame, fragment).addToBackStack(null);
            } else {
                fragmentTransaction.replace(R.id.content_frame, fragment);
            }

            fragmentTransaction.commit();
        }

        /**
         * Switches to a top-level section. The fragment is matched by its title resource against
         * each section fragment; a match checks that nav item, stores the section in
         * currentSection and preferences, and runs the section's refresh hook for hosts or port
         * forwarding. The fragment must implement TitledScreen or the cast throws. Unmatched
         * fragments such as settings are still shown but do not change the saved section.
         */
        private void selectNavForFragment(Fragment fragment) {
            if (isFinishing() || isDestroyed()) return;

            // One back-stack entry is popped before the section switch, so a pushed editor or
            // detail screen is closed when a top-level section is chosen. It is popped at once: the
            // back stack's listener then tracks the screen it brings back before the switch, not after.
            getSupportFragmentManager().popBackStackImmediate();
            int fragmentId = ((TitledScreen) fragment).getTitleResId();

            if (fragmentId == terminalsFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.terminals_nav_item);
                currentSection = NavSection.Terminals;
                saveLastOpenedSection(currentSection);
            } else if (fragmentId == hostsFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.hosts_nav_item);
                currentSection = NavSection.Hosts;
                saveLastOpenedSection(currentSection);
                listenerManager.hostSelectListener.onHostSelected(null);
            } else if (fragmentId == pfRulesFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.pf_rules_nav_item);
                currentSection = NavSection.PFRules;
                saveLastOpenedSection(currentSection);

                listenerManager.sessionCloseListener.onSessionsChanged();
            } else if (fragmentId == historyFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.histories_nav_item);
                currentSection = NavSection.History;
                saveLastOpenedSection(currentSection);
            } else if (sftpFragment != null && fragmentId == sftpFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.sftp_nav_item);

                getOrCreateSftpFragment();
                currentSection = NavSection.Sftp;
                saveLastOpenedSection(currentSection);

                Analytics.getInstance().trackSftpOpened(AnalyticsEvents.SftpSource.MENU);
            } else if (fragmentId == keychainsFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.keychains_nav_item);
                currentSection = NavSection.Identities;
                saveLastOpenedSection(currentSection);
            } else if (fragmentId == knownHostsFragment.getTitleResId()) {
                navView.setCheckedItem(R.id.known_hosts_nav_item);
                currentSection = NavSection.KnownHosts;
                saveLastOpenedSection(currentSection);
            }
            // Only settings and the start screen get a back-stack entry; sections replace the
            // frame, so Back does not walk through earlier sections. Because one entry was popped
            // above, opening settings again from settings keeps the stack at a single entry.
            boolean shouldAddBackstackEntry = fragment instanceof SettingsFragment || fragment instanceof StartFragment;
            showFragment(fragment, findFragmentNavId(fragment), shouldAddBackstackEntry);
        }

        private void showUsedHostScreen(final UsedHost host, ResultReceiver onHostConnected) {
            Fragment screen = UsedHostFragment.Companion.newInstance(host, onHostConnected);
            showFragment(screen, findFragmentNavId(screen), true);
        }

        private void openIdentityEditor(long id, Identity identity) {
            IdentityEditorFragment identityEditorFragment = new IdentityEditorFragment();
            // A null identity gives an empty editor; the id is applied only together with an
            // identity.
            if (identity != null) {
                identityEditorFragment.setIdentity(id, identity);
            }
            fragmentNavigator.showFragment(identityEditorFragment, findFragmentNavId(identityEditorFragment), true);
        }

        private void openSnippetEditor(SnippetDBModel snippet) {
            // The snippet must not be null, because its package id is read here and passed to the
            // editor.
            CreateSnippet snippetFragment = CreateSnippet.newInstance(snippet, snippet.getPackageId(), null, false, false);
            fragmentNavigator.showFragment(snippetFragment, findFragmentNavId(snippetFragment), true);
        }

        private void openConnectionPage(Connection connection, boolean addToBackstack, boolean fromOnClick) {
            // Passes false as the last flag, so analytics records either a click-sourced open or a
            // plain editor open.
            openConnectionWithFlags(connection, addToBackstack, fromOnClick, false);
        }

        /**
         * Picks the editor by host type and records one of three analytics events, checked in this
         * order: fromOnClick, then the last flag, else a plain editor open. Other host types open
         * nothing and record nothing. For example, startHostSession(host, false, true) arrives
         * with fromOnClick false and the last flag true, so trackHostEditorFromIntercom is
         * recorded and EditHostFragment is pushed for a remote host.
         */
        private void openConnectionWithFlags(Connection connection, boolean addToBackstack, boolean fromOnClick, boolean fromIntercomOnClick) {
            switch (connection.getHostType()) {
                case local:
                    if (fromOnClick) {
                        Analytics.getInstance().trackHostEditorFromClick();
                    } else if (fromIntercomOnClick) {
                        Analytics.getInstance().trackHostEditorFromIntercom();
                    } else {
                        Analytics.getInstance().trackHostEditorOpened();
                    }
                    Fragment local = LocalConnectionEditorFragment.newInstance(connection);
                    showFragment(local, findFragmentNavId(local), addToBackstack);
                    break;

                case remote:
                    if (fromOnClick) {
                        Analytics.getInstance().trackHostEditorFromClick();
                    } else if (fromIntercomOnClick) {
                        Analytics.getInstance().trackHostEditorFromIntercom();
                    } else {
                        Analytics.getInstance().trackHostEditorOpened();
                    }
                    Fragment remote = EditHostFragment.newInstanceForEdit(connection);
                    showFragment(remote, findFragmentNavId(remote), addToBackstack);
                    break;

                default:
                    break;
            }
        }

        /**
         * Reads the saved section name and falls back to Hosts when none is stored or when valueOf
         * rejects the text, then saves the result back so a bad value is overwritten. SFTP goes
         * through getOrCreateSftpFragment so its fragment exists. For example, a stored PFRules
         * gives pfRulesFragment, while a stored Snippets, which is not a NavSection constant,
         * gives hostsFragment.
         */
        public Fragment getCurrentFragmentOrDefault() {
            try {
                String fragmentTag = preferences.getString(LAST_OPENED_FRAGMENT, NavSection.Hosts.name());
                currentSection = NavSection.valueOf(fragmentTag);
            } catch (IllegalArgumentException exception) {
                currentSection = NavSection.Hosts;
            }

            saveLastOpenedSection(currentSection);

            Fragment fragment;
            switch (currentSection) {
                case Terminals:
                    fragment = terminalsFragment;
                    break;
                case Hosts:
                    fragment = hostsFragment;
                    break;
                case PFRules:
                    fragment = pfRulesFragment;
                    break;
                case History:
                    fragment = historyFragment;
                    break;
                case Sftp:
                    fragment = getOrCreateSftpFragment();
                    break;
                case Identities:
                    fragment = keychainsFragment;
                    break;
                case KnownHosts:
                    fragment = knownHostsFragment;
                    break;
                default:
                    fragment = hostsFragment;
                    break;
            }

            return fragment;
        }
    }

    /**
     * Turns the two local refresh broadcasts sent by broadcastConnectionsRefresh and
     * broadcastSshKeysRefresh into EventBus events and list refreshes. Broadcasts arriving while
     * the activity is below RESUMED are dropped, not queued, so those lists wait for a later
     * trigger such as opening the drawer.
     */
    private class GloriaRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return;
            }

            final String action = intent.getAction();
            if ("com.valmenex.gloria.SA_REFRESH_CONNECTIONS".equals(action)) {
                EventBus.getDefault().post(new ConnectionsUpdatedEvent());
                listenerManager.hostSelectListener.onHostSelected(null);
                listenerManager.sessionCloseListener.onSessionsChanged();
            }
            if ("com.valmenex.gloria.SA_REFRESH_SSH_KEYS".equals(action)) {
                EventBus.getDefault().post(new KeychainFragment.IdentityUpdatedEvent());
            }
        }
    }

    /**
     * Constant names are the strings stored under LAST_OPENED_FRAGMENT and must match the literals
     * IntentRouter writes (Terminals, PFRules, Sftp, Hosts); a name that matches no constant makes
     * getCurrentFragmentOrDefault fall back to Hosts.
     */
    private enum NavSection {
        Terminals,
        Hosts,
        PFRules,
        Sftp,
        History,
        Identities,
        KnownHosts
    }

    private static final String LAST_OPENED_FRAGMENT = "LastOpenedFragment";
    /**
     * Key under which the last push token is kept in key-value storage, for the comparison in
     * onResume.
     */
    private static final String STORED_TOKEN_KEY = "66636D5F707573685F746F6B656E";

    private final KeyEventHelper keyEventHelper = new KeyEventHelper();

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    private NavigationView parentNavView;
    private NavigationView bottomNavView;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * currentFragment is the fragment last shown or found in content_frame. previousFragment is
     * the pending drawer target: if the two differ when the drawer closes, the drawer listener
     * switches to previousFragment.
     */
    private Fragment currentFragment;
    private Fragment previousFragment;
    /**
     * Set by IntentRouter branches and consumed once in onResume, where it triggers a pop and a
     * restore of the saved section.
     */
    private boolean refreshOnResume = false;
    /**
     * Whether SessionManager.bindService reported a binding; onDestroy unbinds only when this is
     * set.
     */
    private boolean serviceBound = false;
    /**
     * Limits the unauthorized notification in onServiceCallback to once, until a master password
     * result of 191 or 1001 clears it.
     */
    private boolean unauthorizedHandled;
    /**
     * Last hotkey toast, cancelled before a new one is shown so toasts do not queue up.
     */
    private Toast toast;

    /**
     * Section fragments are created once with the activity and reused for every switch, so their
     * listeners set in onCreate stay attached. SFTP and snippets are created on demand by their
     * getOrCreate methods.
     */
    private final FeedbackFragment feedbackFragment = new FeedbackFragment();
    private final StartFragment startFragment = new StartFragment();
    private final HostsFragment hostsFragment = new HostsFragment();
    private final SettingsFragment settingsFragment = new SettingsFragment();
    private final TerminalsFragment terminalsFragment = new TerminalsFragment();
    private final PortForwardingFragment pfRulesFragment = new PortForwardingFragment();
    private final KeychainFragment keychainsFragment = new KeychainFragment();
    private final PlaceholderFragment emptyFragment = new PlaceholderFragment();
    private final HistoryFragment historyFragment = new HistoryFragment();
    private final KnownHostsFragment knownHostsFragment = new KnownHostsFragment();
    private KnownHostInfoFragment knownHostFragment;
    private SftpFragment sftpFragment;
    private SnippetsFragment snippetsFragment;
    private ListenerManager listenerManager;
    /**
     * Maps nav menu item ids to section fragments. registerNavFragmentsMap rebuilds it, the
     * getOrCreate methods add to it and updateNavVisibility removes entries. SparseArray keeps
     * keys in ascending order, and that order, not menu order, decides which section
     * selectNavItem's position picks.
     */
    private final SparseArray fragmentMap = new SparseArray<Fragment>();
    private final FragmentNavigator fragmentNavigator = new FragmentNavigator();

    private final GloriaRefreshReceiver gloriaReceiver = new GloriaRefreshReceiver();
    private NavDrawerHeaderController drawerMenuPresenter;

    private PFRulesDBAdapter pfRulesAdapter;
    private SnippetDBAdapter snippetAdapter;

    private IdentityDBAdapter identityAdapter;
    private HostsMoveController sessionController;
    private HostsCallbacks hostSelectionController;

    /**
     * Becomes null in unregisterUsbReceiver after being unregistered in onDestroy.
     */
    private NetworkBroadcastReceiver networkReceiver = new NetworkBroadcastReceiver();
    private ActionBarController actionBarController;

    private HostManager syncCoordinator;
    private SyncServiceHelper syncServiceHelper;

    private BulkErrorHandler bulkErrorHandler;

    /**
     * Mirrors the saved section and is written through saveLastOpenedSection.
     */
    private NavSection currentSection;

    private UsbDevice pendingUsbDevice = null;
    private final FeatureFlags featureGate = new FeatureFlags();

    /**
     * These initializers run when the activity is constructed, before onCreate, so the storage and
     * component singletons must already be usable at that point.
     */
    private final PreferenceStore preferences = TermiusStorage.getInstance().getPreferences();
    private final PostLoginInteractor loginInteractor =
            new PostLoginInteractor(TermiusStorage.getInstance(), preferences);

    private MainScreenNotificationPresenter notificationPresenter;

    private boolean needsFragmentRefresh;

    private final ExpiredSubscriptionViewModel subscriptionViewModel =
            new ExpiredSubscriptionViewModel(AppComponent.INSTANCE.getObservablePreferences());

    private final SubscriptionRouter subscriptionRouter = new SubscriptionRouter(preferences);

    private final UserTypeViewModel userTypeViewModel = new UserTypeViewModel(TermiusStorage.getInstance(),
            AppComponent.INSTANCE.getObservablePreferences(), subscriptionRouter);

    private final PurchaseStorage billingHelper = new PurchaseStorage(preferences);

    private final BillingManager billingManager =
            new BillingManager(AppComponent.INSTANCE.getBillingRepository(),
                    new BillingDataSource(AppComponent.INSTANCE.getProductsApi(), AppComponent.INSTANCE.getPurchasesApi()),
                    billingHelper, subscriptionRouter, Analytics.getInstance());

    /**
     * The launchers are registered in field initializers because registerForActivityResult must be
     * called before the activity reaches STARTED. sshKeyLauncher is registered at the end of
     * onCreate, which is still before that state.
     */
    private final ActivityResultLauncher<Intent> twoFactorLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    result -> onDeviceActivationResult(result)
            );

    private final ActivityResultLauncher<Intent> masterPasswordLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    result -> onSyncAuthResult(result)
            );

    private final ActivityResultLauncher<Intent> welcomeFlowLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    result -> onExitFlowResult(result)
            );

    public final ActivityResultLauncher<Intent> loginFlowLauncher =
            registerForActivityResult(
                    new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                    result -> onLoginFlowResult(result)
            );

    private ActivityResultLauncher<Intent> sshKeyLauncher;


    private void onDeviceActivationResult(final ActivityResult result) {
        activateDeviceFromResult(result.getResultCode());
    }

    private void onSyncAuthResult(final ActivityResult result) {
        handleMasterPasswordResult(result.getResultCode());
    }

    private void onLoginFlowResult(final ActivityResult result) {
        handleFlowResultCode(result.getResultCode());
    }

    /**
     * On RESULT_OK from the key flow the keychain section is selected; other results leave
     * navigation alone.
     */
    private void onKeychainResult(final ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            fragmentNavigator.selectNavForFragment(keychainsFragment);
        }
    }

    /**
     * Result code 12 from the welcome flow finishes this activity; any other code pops one
     * back-stack entry.
     */
    private void onExitFlowResult(final ActivityResult result) {
        if (result.getResultCode() == 12) {
            finish();
        } else {
            getSupportFragmentManager().popBackStack();
        }
    }

    private void activateDeviceFromResult(int resultCode) {
        AdapterLocator.getInstance().getSyncServiceHelper().activateDevice();
    }

    /**
     * Codes 191 and 1001 clear unauthorizedHandled, so the next 401 can notify again; other codes
     * leave it set.
     */
    private void handleMasterPasswordResult(int resultCode) {
        if (resultCode == 191 || resultCode == 1001) {
            unauthorizedHandled = false;
        }
    }

    private BroadcastReceiver usbPermissionReceiver = null;
    private final IntentFilter usbPermissionFilter =
            new IntentFilter("com.server.auditor.ssh.client.USB_PERMISSION");

    private void openBackupAndSyncFlow() {
        // Two analytics events are recorded before NavigationRouterActivity opens under the
        // backupAndSyncFlow action.
        Analytics.getInstance().trackBackupAndSyncOpened(AnalyticsEvents.BackupSource.NAV_PANEL, false);
        Analytics.getInstance().trackBackupScreenShown();

        Intent intent = new Intent(this, NavigationRouterActivity.class);
        intent.setAction("backupAndSyncFlow");
        startActivity(intent);
    }

    /**
     * Finds the drawer and both navigation views, wires inset handling, applies the menu font, and
     * builds the drawer toggle and header controller. It needs toolbar from setupToolbar and
     * notificationPresenter from setupNotificationPresenter, so onCreate calls both first.
     */
    private void initializeNavViews() {
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        bottomNavView = (NavigationView) findViewById(R.id.nav_view_bottom);
        // The content frame's bottom margin follows the keyboard height while the keyboard is
        // visible and the navigation bar height otherwise. Returning CONSUMED keeps the insets
        // from reaching the frame's children, so they do not pad for the bars a second time.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.content_frame), new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
                if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    mlp.bottomMargin = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom;
                } else {
                    mlp.bottomMargin = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                }

                // Up to Android 10 the bottom app bar is padded by the same amount and the add
                // button gets half of it as margin. For example, a 48 px navigation bar gives 48
                // px of bar padding and a 24 px button margin. If either view is missing, only the
                // frame margin changes.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    View bottomAppBar = findViewById(R.id.bottom_app_bar);
                    View fab = findViewById(R.id.material_fab);
                    if (bottomAppBar == null || fab == null) {
                        return WindowInsetsCompat.CONSUMED;
                    }
                    ViewGroup.MarginLayoutParams mlpFab = (ViewGroup.MarginLayoutParams) fab.getLayoutParams();
                    bottomAppBar.setPadding(0, 0, 0, mlp.bottomMargin);
                    if (mlpFab != null) {
                        mlpFab.bottomMargin = mlp.bottomMargin / 2;
                    }
                }

                return WindowInsetsCompat.CONSUMED;
            }
        });
        bottomNavView.setNavigationItemSelectedListener(this);
        navView = (NavigationView) findViewById(R.id.nav_view);
        parentNavView = (NavigationView) findViewById(R.id.parent_nav_view);
        navView.setNavigationItemSelectedListener(this);

        ViewCompat.setOnApplyWindowInsetsListener(parentNavView, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat orig) {
                ViewGroup parentNavView = (ViewGroup) v;

                // The last child of the parent navigation view is taken as the divider and must
                // have margin layout params. It gets the navigation bar height as bottom margin,
                // and below Android 11 the inner nav view also takes the status bar height as top
                // margin.
                View navDivider = parentNavView.getChildAt(
                        parentNavView.getChildCount() - 1);
                ViewGroup.MarginLayoutParams dividerMarginLayoutParams =
                        (ViewGroup.MarginLayoutParams) (navDivider.getLayoutParams());

                dividerMarginLayoutParams.bottomMargin = orig.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    Insets insets = orig.getInsets(WindowInsetsCompat.Type.statusBars());
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) navView.getLayoutParams();
                    marginLayoutParams.topMargin = insets.top;
                }

                return WindowInsetsCompat.CONSUMED;
            }
        });

        LiveData<Boolean> isLogined = TermiusStorage.getInstance().getLoggedInLiveData();
        LiveData<Boolean> isPro = TermiusStorage.getInstance().getProStatusLiveData();
        Timber.d("register to observe isLogined initializeNavViews");
        // Both observers only adjust the bottom navigation padding. The pro-status observer reads
        // the current login state, because its own value is the pro flag.
        isLogined.observe(this, given0 -> onLoggedInChanged(given0));
        isPro.observe(this, given0 -> onPremiumStatusChanged(given0));

        Menu navMenu = navView.getMenu();
        Menu navMenuBottom = bottomNavView.getMenu();

        // Only top-level items get the font; titles of items inside submenus are left as they are.
        for (int i = 0; i < navMenu.size(); i++) {
            MenuItem item = navMenu.getItem(i);
            applyMenuFont(item);
        }

        for (int i = 0; i < navMenuBottom.size(); i++) {
            MenuItem item = navMenuBottom.getItem(i);
            applyMenuFont(item);
        }

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View v) {
                super.onDrawerClosed(v);
                // Drawer section switches happen here: onNavigationItemSelected only stores the
                // chosen fragment in previousFragment and closes the drawer, and the switch runs
                // once the close has finished.
                if (previousFragment != null && !currentFragment.equals(previousFragment)) {
                    fragmentNavigator.selectNavForFragment(previousFragment);
                }
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each opening refreshes badge counts and every section list, hides the keyboard
                // and refreshes the header's no-account view.
                super.onDrawerOpened(drawerView);
                updateNavCounters();
                hideKeyboard();
                refreshChildFragments();
                drawerMenuPresenter.refreshNoAccountHeader();
            }

            @Override
            public void onDrawerStateChanged(int state) {
                super.onDrawerStateChanged(state);
            }
        };

        // The toggle's arrow icon shows the badge text that the notification presenter publishes.
        BadgeDrawerArrowDrawable drawerArrowDrawable = new BadgeDrawerArrowDrawable(this);
        drawerToggle.setDrawerArrowDrawable(drawerArrowDrawable);
        notificationPresenter.onToggleCreated().observe(this, given0 ->
                drawerArrowDrawable.setBadgeText(given0)
        );

        drawerLayout.setDrawerListener(drawerToggle);
        // setupMainPresenters needs parentNavView and navView, which are found above.
        setupMainPresenters();

        updateThemesNavItem(R.id.themes_nav_item);

    }

    /**
     * Called on every drawer open. snippetsFragment is created lazily, so it is skipped until
     * updateNavigationState has created it.
     */
    private void refreshChildFragments() {
        hostsFragment.refresh();
        pfRulesFragment.refreshItems();
        keychainsFragment.refreshList();
        if (snippetsFragment != null) {
            snippetsFragment.refreshList();
        }
        knownHostsFragment.reloadHosts();
    }

    /**
     * The header controller receives three click handlers: account, backup and hosts. The
     * user-type observer rebinds the header each time the type changes.
     */
    private void setupMainPresenters() {
        drawerMenuPresenter = new NavDrawerHeaderController(
                this,
                parentNavView.getHeaderView(0),
                navView,
                this::onAccountClick,
                this::onBackupClick,
                this::onHostsClick
        );

        userTypeViewModel.getUserType().observe(this, given0 -> onUserTypeChanged(given0));
    }

    private boolean isViewAction(Intent intent) {
        return Intent.ACTION_VIEW.equals(intent.getAction());
    }

    /**
     * Runs after every back-stack change, including pushes from quick connect and serial connect
     * that bypass showFragment. It locks the start drawer while any entry is on the stack,
     * animates the toggle between hamburger (empty stack) and arrow, and resyncs currentFragment,
     * previousFragment and the toolbar title to whatever now fills content_frame.
     */
    private class BackStackListener implements FragmentManager.OnBackStackChangedListener {

        @Override
        public void onBackStackChanged() {
            updateDrawerLockMode();
            animateDrawerArrow();

            Fragment currentFragment =
                    getSupportFragmentManager().findFragmentById(R.id.content_frame);

            if (currentFragment != null) {
                String fragmentName = currentFragment.getClass().toString();
                // Host create and edit screens keep the keyboard open; any other screen brought up
                // hides it.
                if (!fragmentName.contains("CreateHostFragment") &&
                        !fragmentName.contains("EditHostFragment")) {
                    hideKeyboard();
                }
            }

            // Setting both fields to the same fragment clears any pending drawer target, so
            // closing the drawer afterwards does not switch sections.
            SshNavigationDrawerActivity.this.currentFragment = currentFragment;
            previousFragment = SshNavigationDrawerActivity.this.currentFragment;

            updateToolbarForFragment(currentFragment);
        }

        private void animateDrawerArrow() {
            final ValueAnimator anim;

            // An empty stack animates from 1 to 0 (arrow to hamburger) over 500 ms; a non-empty
            // one animates from 0 to 1. Each run starts at its start value, so two pushes in a row
            // replay the 0-to-1 animation.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                anim = ValueAnimator.ofFloat(1.0f, 0.0f);
            } else {
                anim = ValueAnimator.ofFloat(0.0f, 1.0f);
            }

            anim.addUpdateListener(valueAnimator -> onDrawerSlideAnimated(valueAnimator));
            anim.setInterpolator(new DecelerateInterpolator());
            anim.setDuration(500);
            anim.start();
        }

        private void updateDrawerLockMode() {
            if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                drawerLayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            } else {
                drawerLayout.setDrawerLockMode(
                        DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
            }
        }

        /**
         * Feeds the value to the toggle as if the drawer were sliding, which moves the arrow's
         * progress without moving the drawer.
         */
        private void onDrawerSlideAnimated(final ValueAnimator valueAnimator) {
            final float slideOffset = (Float) valueAnimator.getAnimatedValue();
            drawerToggle.onDrawerSlide(drawerLayout, slideOffset);
        }
    }

    /**
     * Reads the saved section and selects it, which also pops one back-stack entry. It runs at
     * creation and when onResume consumes refreshOnResume.
     */
    private void restoreLastFragment() {
        final Fragment fragment = fragmentNavigator.getCurrentFragmentOrDefault();
        fragmentNavigator.selectNavForFragment(fragment);
    }


    /**
     * Restores the sync-in-progress flag saved before the app closed. A stored true is kept only
     * while pro mode is active; otherwise it is cleared in preferences and published as false.
     * setValue is used, so this must run on the main thread, as it does from onCreate.
     */
    private void restoreSyncState() {
        SharedPreferences preferences = this.preferences;

        boolean isSyncInProgressBeforeAppClose =
                preferences.getBoolean("sync_in_progress", false);

        if (isSyncInProgressBeforeAppClose && !TermiusStorage.getInstance().isProModeActive()) {
            this.preferences.edit().putBoolean("sync_in_progress", false).apply();
            isSyncInProgressBeforeAppClose = false;
        }

        TermiusStorage.getInstance().getSyncInProgress().setValue(isSyncInProgressBeforeAppClose);
    }

    /**
     * For each feature whose flag is off, removes its fragmentMap entry (only once the lazy
     * fragment exists) and hides its menu item. Features with the flag on are not touched here.
     */
    private void updateNavVisibility() {
        if (!featureGate.isSftpEnabled()) {
            if (sftpFragment != null && fragmentMap.get(R.id.sftp_nav_item) != null) {
                fragmentMap.delete(R.id.sftp_nav_item);
            }
            navView.getMenu().findItem(R.id.sftp_nav_item).setVisible(false);
        }

        if (!featureGate.isSnippetsEnabled()) {
            if (snippetsFragment != null && fragmentMap.get(R.id.snippets_nav_item) != null) {
                fragmentMap.delete(R.id.snippets_nav_item);
            }
            navView.getMenu().findItem(R.id.snippets_nav_item).setVisible(false);
        }
    }

    /**
     * Makes the start screen the drawer target and closes the drawer. The switch happens in
     * onDrawerClosed, where selectNavForFragment pushes the start screen on the back stack.
     */
    public void showHostsScreen() {
        previousFragment = startFragment;
        drawerLayout.closeDrawer(GravityCompat.START);
    }

    /**
     * Imports a key from the current intent's data URI. file URIs are imported by path; content
     * URIs are looked up for their display name, copied into the cache directory under that name
     * and imported from there. A null URI shows open_file_failed, and other schemes import
     * nothing.
     */
    private void handleOpenFileIntent() {
        Uri data = getIntent().getData();
        if (data == null) {
            Toast.makeText(this, R.string.open_file_failed, Toast.LENGTH_LONG).show();
            return;
        }
        if (data.getScheme().equals("termiuskeyconfirmation")) {
            data.getQueryParameter("publicKey");
        } else if (data.getScheme().equals("file")) {
            importSshKeyFile(data.getPath());
        } else if (data.getScheme().equals("content")) {
            String displayName;
            try {
                // The import is abandoned without a message when there is no _display_name column
                // or its value is null. Any exception from the query is reported and also ends
                // handling.
                Cursor cursor = getContentResolver().query(data, null, null, null, null);
                cursor.moveToFirst();
                int columnIndex = cursor.getColumnIndex("_display_name");
                if (columnIndex < 0) {
                    cursor.close();
                    return;
                }
                displayName = cursor.getString(columnIndex);
                if (displayName == null) {
                    cursor.close();
                    return;
                }
            } catch (Exception e) {
                ErrorLogger.INSTANCE.report(e);
                return;
            }

            // The shared content is copied into the cache directory and then imported as a key file.
            InputStream inputStream = null;
            try {
                inputStream = getContentResolver().openInputStream(data);
                File cacheDir = getCacheDir();
                // Only the last path segment of the display name is kept, and the canonical path
                // must still lie inside the cache directory. For example, a name of .. resolves to
                // the cache directory's parent and is rejected; a name of a/b.pem is stored as
                // b.pem.
                File file = new File(cacheDir, new File(displayName).getName());
                if (!file.getCanonicalPath().startsWith(cacheDir.getCanonicalPath() + File.separator)) {
                    return;
                }
                // Sentry's file instrumentation wraps the output stream, which try-with-resources
                // closes; the input stream is closed in the finally block below.
                OutputStream fileStream = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
                try (OutputStream outputStream = fileStream) {
                    // Copies in 1024-byte chunks until read returns -1. An exception during the
                    // copy is only printed, and importSshKeyFile is still called on the file.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int read = inputStream.read(buffer);
                        if (read == -1) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                    outputStream.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                importSshKeyFile(file.getAbsolutePath());
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Parses the key file into a model, wraps it as import_key_action edit data, and launches the
     * key flow in FragmentNavigationContainerActivity with a fresh random action key; the result
     * comes back in onKeychainResult. A null or empty path does nothing, and any throwable from
     * parsing or launching is reported and shown as import_failed.
     */
    private void importSshKeyFile(String filename) {
        if (TextUtils.isEmpty(filename)) return;

        KeyFileImporter klm = new KeyFileImporter();
        try {
            SshKeyDBModel modelFromKey = klm.importKey(filename);

            EditKeyData editKeyData =
                    new EditKeyData(modelFromKey, "import_key_action", "", 0);

            final String actionKey = UUID.randomUUID().toString();

            final Intent i = new Intent(this, FragmentNavigationContainerActivity.class);
            i.setAction("sshKeyFlow");
            i.putExtras(
                    new SshKeyFlowArgs.Builder(editKeyData, actionKey).build().toBundle()
            );

            sshKeyLauncher.launch(i);
        } catch (Throwable throwable) {
            ErrorLogger.INSTANCE.report(throwable);
            Toast.makeText(this, getString(R.string.import_failed), Toast.LENGTH_LONG).show();
        }
    }

    private void hideKeyboard() {
        // Uses the drawer layout's window token, so the keyboard closes for whichever view in this
        // window has focus.
        InputMethodManager input_method_manager =
                (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        input_method_manager.hideSoftInputFromWindow(
                drawerLayout.getWindowToken(), 0);
    }

    public void startConnection(Connection connection) {
        TerminalConnectionManager.enqueueStartTerminalSession(connection);
    }

    /**
     * needFocus is passed on as fromOnClick, so true records trackHostEditorFromClick. The host's
     * editor is pushed on the back stack.
     */
    public void connectToHost(Host host, boolean needFocus) {
        startHostSession(host, needFocus, false);
    }

    @Subscribe
    public void handleUnauthorizedApiResponse(final UnauthorizedApiResponseEvent event) {
        promptMasterPasswordIfNeeded();
    }

    @Subscribe
    public void onHotkeysToastEvent(HotkeysToastEvent event) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(this, event.getMessage(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Starts the master password flow only when the application reports it is locked and a user is
     * logged in. The username comes from the stored API key, or is empty when there is none.
     * onResume, the 401 sync result and the unauthorized event all call this.
     */
    private void promptMasterPasswordIfNeeded() {
        final TermiusStorage instance = TermiusStorage.getInstance();
        if (TermiusApplication.isLocked() && instance.isLoggedIn()) {
            ApiKey apiKey = instance.getApiKey();
            String username = apiKey != null ? apiKey.getUsername() : "";
            startMasterPasswordFlow(username);
        }
    }

    /**
     * Stores the constant's name; getCurrentFragmentOrDefault parses it back with valueOf. apply
     * writes asynchronously.
     */
    private void saveLastOpenedSection(NavSection section) {
        currentSection = section;
        preferences.edit().putString(LAST_OPENED_FRAGMENT, currentSection.toString()).apply();
    }

    /**
     * Handles results whose code is not one of the special statuses in onServiceCallback.
     * Sync-type actions go to handleSyncResult; cancel clears the in-progress flag; a 200 profile
     * fetch starts a full sync; logout runs with the keep_biometric_keys choice. Returns false for
     * unknown actions, and the caller ignores that value.
     */
    private boolean handleSyncAction(Bundle resultData, String action, int resultCode) {
        switch (action) {
            case "action_get_bulk_with_last_synced":
            case "action_full_profile_bulk_sync":
            case "action_full_sync":
            case "action_first_sync":
            case "action_reload_all_data":
                handleSyncResult(resultData, resultCode);
                return true;

            case "action_cancel_request":
                preferences.edit().putBoolean("sync_in_progress", false).apply();
                // setValue updates observers at once and must run on the main thread, unlike the
                // postValue in handleSyncResult.
                TermiusStorage.getInstance().getSyncInProgress().setValue(Boolean.FALSE);
                return true;

            case "action_get_user_profile":
                if (resultCode == 200) {
                    SyncServiceHelper syncService = AdapterLocator.getInstance().getSyncServiceHelper();
                    syncService.startFullSync();
                }
                return true;

            case "action_logout":
                boolean keepPasswordOnLogout = resultData.getBoolean("keep_biometric_keys", false);
                LogoutHelper.logout(this, keepPasswordOnLogout);
                return true;

            default:
                return false;
        }
    }

    /**
     * Codes 200 and 201 send key and connection refresh broadcasts and store the current time, in
     * the shared last-sync format, as last_sync_datetime. Code 400 hands the bad-request model to
     * the bulk error handler. Every code then clears the in-progress flag, and a true
     * is_repeat_require starts another full sync.
     */
    private void handleSyncResult(Bundle resultData, int resultCode) {
        switch (resultCode) {
            case 200:
            case 201:
                broadcastSshKeysRefresh();
                broadcastConnectionsRefresh();

                String successfulSyncDatetime =
                        SyncConstants.LastSyncTime.sLastSyncFormat.format(new Date());
                preferences
                        .edit()
                        .putString("last_sync_datetime", successfulSyncDatetime)
                        .apply();
                break;

            case 400:
                BulkBadRequest badRequest =
                        (BulkBadRequest) resultData.getParcelable("bad_request_error_model");
                bulkErrorHandler.handleBadRequest(
                        this, badRequest, syncServiceHelper);
                break;

            default:
                break;
        }

        preferences.edit()
                .putBoolean("sync_in_progress", false)
                .apply();
        TermiusStorage.getInstance().getSyncInProgress().postValue(Boolean.FALSE);

        boolean isRepeatRequired =
                resultData.getBoolean("is_repeat_require", false);
        if (isRepeatRequired) {
            syncServiceHelper.startFullSync();
        }
    }


    /**
     * sendBroadcastSync delivers to registered local receivers before it returns, so the refresh
     * work is done before the sync timestamp is saved.
     */
    protected void broadcastConnectionsRefresh() {
        final Intent intent = new Intent("com.valmenex.gloria.SA_REFRESH_CONNECTIONS");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    protected void broadcastSshKeysRefresh() {
        final Intent intent = new Intent("com.valmenex.gloria.SA_REFRESH_SSH_KEYS");
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this).sendBroadcastSync(intent);
    }

    /**
     * isForceSyncing only adds CLEAR_TOP. The login arguments are fixed (110, true, true), and the
     * result goes to handleFlowResultCode through loginFlowLauncher.
     */
    private void startLoginFlow(boolean isForceSyncing) {
        Intent loginIntent = new Intent(this, LoginActivity.class);
        loginIntent.setAction("loginFlowAction");

        if (isForceSyncing)
            loginIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        loginIntent.putExtras(new LoginFlowArgs
                .Builder(
                        110,
                        true,
                        true
                )
                .build().toBundle());
        loginFlowLauncher.launch(loginIntent);
    }

    /**
     * The username travels in the flow arguments, and the result code reaches
     * handleMasterPasswordResult.
     */
    private void startMasterPasswordFlow(String username) {
        Intent masterPasswordIntent = new Intent(this, NavigationPopUpWhenLargeProtectedActivity.class);
        masterPasswordIntent.setAction("masterPasswordFlow");
        masterPasswordIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        masterPasswordIntent.putExtras(new MasterPasswordFlowArgs.Builder(username)
                .build()
                .toBundle());
        masterPasswordLauncher.launch(masterPasswordIntent);
    }

    /**
     * The bundle from the args builder gets an extra startDestination entry naming the forced
     * two-factor screen. Its result calls activateDevice whatever the result code.
     */
    private void startTwoFactorFlow() {
        Intent intent = new Intent(this, RequireTwoFactorAuthActivity.class);
        intent.setAction("actionTwoFactorEnable");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Bundle bundle = new TwoFactorFlowArgs.Builder(
                "actionTwoFactorEnable"
        ).build().toBundle();
        bundle.putString(
                "startDestination",
                "forceTwoFactorAuthDestination"
        );
        intent.putExtras(bundle);
        twoFactorLauncher.launch(intent);
    }

    private void openUpdateInfo() {
        Intent intent = new Intent(this, UpdateInfoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    /**
     * Only the exact string success runs the post-login step; offline and other values are
     * ignored.
     */
    private void handleLoginStatus(String result) {
        if (result.equals("success")) {
            loginInteractor.onLoginSuccess(this);
        }
    }

    /**
     * Every sync result passes through here, and one without bundle_action is dropped even when
     * its code is special. Codes 487, 401 and 490 are handled by status whatever the action; all
     * others go to handleSyncAction. For example, a 401 from action_full_sync prompts for the
     * master password but never reaches handleSyncResult, so the sync-in-progress flag is not
     * cleared here.
     */
    @Override
    public void onServiceCallback(int resultCode, Bundle resultData) {
        String action = resultData.getString("bundle_action");
        if (action == null) {
            return;
        }

        switch (resultCode) {
            case 487:
                // 487 opens the two-factor flow only for this exact server message, and only when
                // that screen is not already shown.
                if ("Two factor auth should be set up before sync."
                        .equals(resultData.getString("bundle_require_two_factor_auth_for_team_members_message"))
                        && !RequireTwoFactorAuthActivity.Companion.isShown()) {
                    startTwoFactorFlow();
                }
                break;
            case 401:
                TermiusStorage instance = TermiusStorage.getInstance();
                // unauthorizedHandled and the storage flag together let notifyUnauthorized run
                // once; the master password prompt is tried on every 401.
                if (!unauthorizedHandled && !instance.isUnauthorizedNotified()) {
                    instance.notifyUnauthorized();
                    unauthorizedHandled = true;
                }
                promptMasterPasswordIfNeeded();
                break;
            case 490:
                String outdatedMessage = resultData.getString("bundle_outdated_message");
                // 490 opens the update screen only when an outdated message is present.
                if (!TextUtils.isEmpty(outdatedMessage)) {
                    openUpdateInfo();
                }
                break;
            default:
                handleSyncAction(resultData, action, resultCode);
        }
    }

    /**
     * The order matters. An open drawer closes first. The hosts section decides next, and the
     * default Back runs only when it returns true. Snippets and SFTP handle Back themselves and
     * return to hosts when they report true. Otherwise another section with an empty back stack
     * goes to hosts instead of leaving, so the activity is left only from hosts.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if ((hostsFragment != null && hostsFragment.isVisible())) {
            if (hostsFragment.onBackPressed()) {
                super.onBackPressed();
            }
        } else if (snippetsFragment != null && currentFragment == snippetsFragment) {
            if (snippetsFragment.handleBackNavigation()) {
                fragmentNavigator.selectNavForFragment(hostsFragment);
            }
        } else if (sftpFragment != null && currentFragment == sftpFragment) {
            if (sftpFragment.onBackPressed()) {
                fragmentNavigator.selectNavForFragment(hostsFragment);
            }
        } else {
            int fragmentsNumber = getSupportFragmentManager().getBackStackEntryCount();
            if (currentFragment instanceof HostsFragment) {
                super.onBackPressed();
            } else if (fragmentsNumber == 0) {
                fragmentNavigator.selectNavForFragment(hostsFragment);
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * Registered with the local broadcast manager, so only broadcasts sent inside this process
     * reach it; onDestroy unregisters it.
     */
    private void registerGloriaReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.valmenex.gloria.SA_REFRESH_CONNECTIONS");
        intentFilter.addAction("com.valmenex.gloria.SA_REFRESH_SSH_KEYS");

        localBroadcastManager.registerReceiver(gloriaReceiver, intentFilter);
    }

    /**
     * Rebuilds the map from the fixed section fragments. clear drops the SFTP and snippets
     * entries, and getOrCreate calls in updateNavigationState add them back. Help, editor and
     * quick-connect screens are never in the map.
     */
    private void registerNavFragmentsMap() {
        fragmentMap.clear();
        fragmentMap.put(R.id.hosts_nav_item, hostsFragment);
        fragmentMap.put(R.id.terminals_nav_item, terminalsFragment);
        fragmentMap.put(R.id.pf_rules_nav_item, pfRulesFragment);
        fragmentMap.put(R.id.keychains_nav_item, keychainsFragment);
        fragmentMap.put(R.id.histories_nav_item, historyFragment);
        fragmentMap.put(R.id.known_hosts_nav_item, knownHostsFragment);
        fragmentMap.put(R.id.settings_nav_item, settingsFragment);
        fragmentMap.put(R.id.feedback_nav_item, feedbackFragment);
    }

    /**
     * Unregisters the connectivity receiver registered in registerConnectivityReceiver and drops
     * both it and the network listener, leaving networkReceiver null.
     */
    private void unregisterUsbReceiver() {
        unregisterReceiver(networkReceiver);
        networkReceiver.setNetworkStateListener(null);
        listenerManager.syncStatusListener = null;
        networkReceiver = null;
    }

    /** Unregisters the USB permission receiver that the last serial attach left registered. */
    private void stopListeners() {
        if (usbPermissionReceiver != null) {
            unregisterReceiver(usbPermissionReceiver);
            usbPermissionReceiver = null;
        }
    }

    private void unregisterGloriaReceiver() {
        androidx.localbroadcastmanager.content.LocalBroadcastManager localBroadcastManager =
                androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(this);
        localBroadcastManager.unregisterReceiver(gloriaReceiver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A Delete key release goes to the SFTP screen and is consumed while that screen is
        // visible; otherwise default handling runs.
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            if (sftpFragment != null && sftpFragment.isVisible()) {
                sftpFragment.onDeleteKeyPressed();
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected boolean handleHotkeyEvent(KeyEvent event) {
        // Only events that HotkeyUtils classifies as hotkeys reach the key helper; all others
        // return false.
        if (HotkeyUtils.isHotkey(event)) {
            return handleDrawerKeyEvent(event);
        }

        return false;
    }

    /**
     * Opens quick connect from onResume when the intent action asks for it, then clears the intent
     * so the next resume does not open it again.
     */
    private void handleQuickConnectAction() {
        if (!"action_open_quick_connect".equals(getIntent().getAction())) {
            return;
        }
        FragmentNavigator fragmentNavigator =
                this.fragmentNavigator;
        if (fragmentNavigator != null) {
            fragmentNavigator.openQuickConnectFragment(null);
            setIntent(new Intent());
        }
    }

    private boolean handleDrawerKeyEvent(KeyEvent event) {
        return keyEventHelper.handleKeyEvent(drawerCallbacks, event);
    }

    /**
     * Lets KeyEventHelper reach the drawer, navigation, views and strings. The string results are
     * handed back to the helper: selectNavItem returns a title, an empty string or null, and
     * openAccount returns the account title.
     */
    private class SEKeyEventHelperCallback implements KeyEventHelper.Callback {

        @Override
        public void toggleToolbar() {
        }

        @Override
        public boolean toggleDrawer() {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
                return true;
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
                return false;
            }
        }

        @Override
        public void openQuickConnect() {
            fragmentNavigator.openQuickConnectFragment(null);
        }

        @Override
        public View findView(int viewId) {
            return findViewById(viewId);
        }

        @Override
        public String openAccount() {
            Intent accountActivityIntent = new Intent(SshNavigationDrawerActivity.this, FragmentNavigationContainerActivity.class);
            accountActivityIntent.setAction("accountFlow");
            startActivity(accountActivityIntent);
            return getString(R.string.user_info_title);
        }

        @Override
        public String selectNavItem(int position) {
            if (fragmentMap.size() > position) {
                int key = fragmentMap.keyAt(position);
                TitledScreen fragment = (TitledScreen) fragmentMap.get(key);
                if (fragment == null) return "";
                fragmentNavigator.selectNavForFragment((Fragment) fragment);
                return getString(fragment.getTitleResId());
            }
            return null;
        }

        @Override
        public String resolveString(int messageRes) {
            return getString(messageRes);
        }
    }

    /**
     * Linear search by equals over the map. It returns 0, which is never a resource id, for
     * fragments that are not in it, such as editors and help screens.
     */
    private int findFragmentNavId(Fragment fragment) {
        for (int i = 0; i < fragmentMap.size(); i++) {
            int key = fragmentMap.keyAt(i);
            if (fragment.equals(fragmentMap.get(key))) {
                return key;
            }
        }

        return 0;
    }

    /**
     * The setup order matters. The welcome flow launches before the layout. The toolbar and
     * notification presenter must exist before initializeNavViews, and the listener manager before
     * the callback setup. Callbacks are wired before restoreLastFragment shows a section. The
     * intent router is queued only on a fresh start, so recreation does not replay the last
     * intent's action.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Network availability starts as false and is set to true by the connectivity listener
        // once a network is reported.
        TermiusStorage.getInstance().setNetworkAvailable(false);
        super.onCreate(savedInstanceState);

        showWelcomeIfNeeded();

        setContentView(R.layout.drawer_main);

        setupNotificationPresenter();
        restoreSyncState();

        setupToolbar();

        SystemBarsConfigurator.apply(this);

        // Flushes fragment transactions still pending before any navigation state here is built.
        getSupportFragmentManager().executePendingTransactions();
        listenerManager = new ListenerManager();

        unauthorizedHandled = false;

        initializeNavViews();

        bulkErrorHandler = new BulkErrorHandler();

        final AdapterLocator gc = AdapterLocator.getInstance();
        pfRulesAdapter = gc.getPfRulesDb();
        snippetAdapter = gc.getSnippetDb();
        identityAdapter = gc.getIdentityDb();

        syncServiceHelper = gc.getSyncServiceHelper();
        syncServiceHelper.addListener(this);
        syncCoordinator = gc.getHostManager(syncServiceHelper);

        sessionController = new HostsMoveController(
                this,
                listenerManager.hostSelectListener,
                syncServiceHelper
        );

        setupTerminalListeners();
        setupHostListeners();
        setupPortForwardingCallbacks();
        setupIdentityCallbacks();
        registerPortForwardingListener();
        registerKnownHostsListener();

        if (savedInstanceState == null) {
            SessionManager.getInstance().enqueueIntentHandler(new IntentRouter(getIntent()));
        }

        registerGloriaReceiver();
        registerConnectivityReceiver();
        observeViewModels();
        fragmentNavigator.addBackStackListener();
        restoreLastFragment();

        showRateUsIfNeeded();
        initSessionFeatures();
        actionBarController = new ActionBarController(getSupportActionBar());
        // Temp file cleanup and completion-provider registration run on a separate thread, so
        // onCreate does not wait for them.
        new Thread(SshNavigationDrawerActivity.this::initBackgroundServices)
                .start();

        // The theme-changed flag that the themes item sets before recreate is cleared once the
        // recreated activity reaches this point.
        if (TermiusStorage.isThemeChanged()) {
            TermiusStorage.setThemeChanged(false);
        }

        drawerLayout.setScrimColor(ThemeColors.getColorFromAttr(this, R.attr.blackoutColor));
        sshKeyLauncher = registerForActivityResult(
                new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(),
                result -> onKeychainResult(result)
        );
    }

    private void initBackgroundServices() {
        TempFilesCleaner.clean();
        setupAutocompleteProviders();
    }

    private void initSessionFeatures() {
        AppComponent.INSTANCE.getStartupInteractor().run();
    }

    /**
     * Skipped when the activity was opened with ACTION_VIEW. Otherwise the survey interactor
     * checks its conditions and calls back to show the rating sheet.
     */
    private void showRateUsIfNeeded() {
        if (!isViewAction(getIntent())) {
            AppComponent.INSTANCE.getSurveyInteractor()
                    .checkRateUsConditions(() -> showRateUsSheet());
        }
    }

    private void showRateUsSheet() {
        final RateUsBottomSheet rateUsSheet =
                new RateUsBottomSheet(
                        null,
                        createRateUsListener()
                );
        rateUsSheet.show(getSupportFragmentManager(), "rateUsBottomSheet");
    }

    /** A star tapped in a server's rate-us message leads into the rating flow of the sheet above. */
    @Override
    public InAppMessageRouter createRouter() {
        return new InAppMessageRouter(this, new CryptoAnalyticsRepository(Analytics.getInstance()),
                createRateUsListener());
    }

    /**
     * One listener serves both the sheet shown here and the in-app message router. A feedback
     * request dismisses the sheet and opens the text feedback sheet once the interactor calls
     * back. A rating either just dismisses or, when the interactor asks, opens the leave-review
     * sheet with the same result key. Cancelling is reported to the interactor.
     */
    private RateUsBottomSheet.Listener createRateUsListener() {
        final SurveyInteractor surveyInteractor =
                AppComponent.INSTANCE.getSurveyInteractor();

        final RateUsBottomSheet.Listener rateUsBottomSheetListener =
                new RateUsBottomSheet.Listener() {
                    // Dismisses the rating sheet, then opens the text feedback sheet with the
                    // result key as its survey id.
                    private void d(BottomSheetDialogFragment dialog, int resultKey) {
                        dialog.dismiss();
                        showTextFeedbackSheet(resultKey);
                    }

                    @Override
                    public void onFeedbackRequested(int resultKey, BottomSheetDialogFragment dialog) {
                        surveyInteractor.requestTextFeedback(() -> d(dialog, resultKey));
                    }

                    @Override
                    public void onRated(int resultKey, BottomSheetDialogFragment dialog) {
                        surveyInteractor.submitRating(resultKey, new SurveyInteractor.RatingCallback() {
                            @Override
                            public void onFinished() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onAskForReview() {
                                dialog.dismiss();
                                SshNavigationDrawerActivity.this.showRateUsAskSheet(resultKey);
                            }
                        });
                    }

                    @Override
                    public void onCanceled() {
                        surveyInteractor.cancelRating();
                    }
                };
        return rateUsBottomSheetListener;
    }

    /**
     * Leaving a review ends either quietly or by opening the review page, depending on which
     * callback the interactor makes. Not now and cancel are reported with the same survey id.
     */
    private void showRateUsAskSheet(final int surveyId) {
        final SurveyInteractor surveyInteractor =
                AppComponent.INSTANCE.getSurveyInteractor();

        final LeaveReviewBottomSheet.Listener rateUsAskInternalSheetListener =
                new LeaveReviewBottomSheet.Listener() {
                    @Override
                    public void onLeaveReview(final LeaveReviewBottomSheet dialog) {
                        surveyInteractor.leaveReview(surveyId,
                                new SurveyInteractor.LeaveReviewCallback() {
                                    @Override
                                    public void onFinished() {
                                        dialog.dismiss();
                                        onSyncNoOp();
                                    }

                                    @Override
                                    public void onOpenReviewPage() {
                                        dialog.dismiss();
                                        openReviewPage();
                                    }
                                });
                    }

                    @Override
                    public void onNotNow(final LeaveReviewBottomSheet dialog) {
                        surveyInteractor.skipLeaveReview(surveyId, dialog::dismiss);
                    }

                    @Override
                    public void onCanceled() {
                        surveyInteractor.cancelLeaveReview(surveyId);
                    }
                };

        final LeaveReviewBottomSheet rateUsAskLeaveReviewBottomSheet =
                new LeaveReviewBottomSheet(
                        null,
                        rateUsAskInternalSheetListener
                );
        rateUsAskLeaveReviewBottomSheet.show(
                getSupportFragmentManager(), "RateUsAskLeaveReviewBottomSheetDialog");
    }

    private void onSyncNoOp() {
    }

    /**
     * Sending waits for the interactor's callback before it dismisses this sheet and shows the
     * thanks sheet; skipping dismisses once the interactor has recorded the skip.
     */
    private void showTextFeedbackSheet(final int surveyId) {
        final SurveyInteractor surveyInteractor =
                AppComponent.INSTANCE.getSurveyInteractor();

        final TextFeedbackBottomSheet.Listener textFeedbackInternalBottomSheetListener =
                new TextFeedbackBottomSheet.Listener() {
                    private void d(TextFeedbackBottomSheet dialog) {
                        dialog.dismiss();
                        showFeedbackThanksSheet();
                    }

                    @Override
                    public void onSend(final String feedback, final TextFeedbackBottomSheet dialog) {
                        surveyInteractor.sendTextFeedback(surveyId, feedback, () -> d(dialog));
                    }

                    @Override
                    public void onSkip(final TextFeedbackBottomSheet dialog) {
                        surveyInteractor.skipTextFeedback(surveyId,
                                dialog::dismiss);
                    }

                    @Override
                    public void onCanceled() {
                        surveyInteractor.cancelTextFeedback(surveyId);
                    }
                };

        final TextFeedbackBottomSheet textFeedbackBottomSheet =
                new TextFeedbackBottomSheet(
                        null,
                        textFeedbackInternalBottomSheetListener
                );
        textFeedbackBottomSheet.show(
                getSupportFragmentManager(), "textFeedbackBottomSheet");
    }

    private void showFeedbackThanksSheet() {
        // The thanks sheet's only action dismisses it.
        new FeedbackThanksBottomSheet(
                null,
                BottomSheetDialogFragment::dismiss
        ).show(getSupportFragmentManager(), "RateUsThanksForFeedbackBottomSheetDialog");
    }

    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        this.toolbar = toolbar;
        setSupportActionBar(this.toolbar);
    }


    /**
     * The listener is attached before registration, because a sticky connectivity broadcast can be
     * delivered as soon as the receiver is registered.
     */
    private void registerConnectivityReceiver() {
        final IntentFilter connectivityFilter =
                new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        networkReceiver.setNetworkStateListener(listenerManager.syncStatusListener);
        registerReceiver(networkReceiver, connectivityFilter);
    }

    /**
     * Launches the welcome flow without animation when it has not been completed and no one is
     * logged in; its result goes to onExitFlowResult. This activity is still created underneath
     * it.
     */
    private void showWelcomeIfNeeded() {
        boolean isWelcomeCompleted =
                preferences.getBoolean(WelcomeScreenPresenter.WELCOME_SCREEN_COMPLETED, false);
        if (!isWelcomeCompleted && !TermiusStorage.getInstance().isLoggedIn()) {
            Intent welcomeIntent = new Intent(this, LoginActivity.class);
            welcomeIntent.setAction("redesignedWelcomeFlowAction");
            welcomeIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            welcomeFlowLauncher.launch(welcomeIntent);
        }
    }

    /**
     * Handles two request codes. 112 with result 200 or 201 pops one entry, returns to hosts and
     * unchecks the bottom menu. 1105 with RESULT_OK opens the keychain section. Other codes only
     * reach the base class.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 112) {
            if (resultCode == 200 || resultCode == 201) {
                getSupportFragmentManager().popBackStack();
                fragmentNavigator.selectNavForFragment(hostsFragment);
                uncheckMenuItems(bottomNavView.getMenu());
            }
        } else if (requestCode == 1105 && resultCode == Activity.RESULT_OK) {
            if (fragmentNavigator != null) {
                fragmentNavigator.selectNavForFragment(keychainsFragment);
            }
        }
    }

    /**
     * Releases what onCreate and onResume set up: the permission receiver, all SFTP sessions, the
     * session service binding, the local and connectivity receivers, the sync listener, then temp
     * files. An IllegalArgumentException from unbinding is reported rather than thrown.
     * super.onDestroy runs last, so the fields are still usable during cleanup.
     */
    @Override
    public void onDestroy() {
        Timber.d("SessionManager: SshNavDrawerActivity onDestroy");
        if (usbPermissionReceiver != null) {
            unregisterReceiver(usbPermissionReceiver);
            usbPermissionReceiver = null;
        }

        SessionManager.getInstance().disconnectAllSftpSessions();
        if (serviceBound) {
            try {
                Timber.d("SessionManager: SshNavDrawerActivity onDestroy unbindService");
                SessionManager.getInstance().unbindService(this);
            } catch (IllegalArgumentException e) {
                ErrorLogger.INSTANCE.report(e);
            }
            serviceBound = false;
        } else {
            Timber.d("SessionManager: SshNavDrawerActivity onDestroy service is not binded");
        }

        unregisterGloriaReceiver();
        unregisterUsbReceiver();
        stopListeners();
        syncServiceHelper.removeListener(this);
        TempFilesCleaner.clean();

        super.onDestroy();
    }

    /**
     * Opens the review page with an ACTION_VIEW intent; when no activity can handle it, the error
     * is reported and nothing is shown.
     */
    private void openReviewPage() {
        Uri pageUri = Uri.parse("https://www.g2.com/products/termius/reviews/start");
        Intent pageIntent = new Intent(Intent.ACTION_VIEW, pageUri);
        try {
            startActivity(pageIntent);
        } catch (ActivityNotFoundException e) {
            ErrorLogger.INSTANCE.report(e);
        }
    }

    /**
     * Starts a serial session named after the device manufacturer, using the last-used settings.
     * Defaults are 9600 baud, 8 data bits, 1 stop bit, and 0 for both parity and flow control. The
     * pending device is cleared whether or not permission was granted, so a denied request needs a
     * new attach.
     */
    private synchronized void handleUsbPermission(Intent intent) {
        if ("com.server.auditor.ssh.client.USB_PERMISSION".equals(intent.getAction())) {
            UsbDevice device = pendingUsbDevice;
            UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
            if (device != null && usbManager.hasPermission(device)) {
                int baudRate = preferences.getInt("serial_last_used_baud_rate", 9600);
                int flowControl = preferences.getInt("serial_last_used_flow_control", 0);
                int dataBits = preferences.getInt("serial_last_used_data_bits", 8);
                int stopBits = preferences.getInt("serial_last_used_stop_bits", 1);
                int parity = preferences.getInt("serial_last_used_parity", 0);
                TerminalConnectionManager.enqueueStartTerminalSession(new Host(device.getManufacturerName(),
                        new SerialProperties(device, baudRate, dataBits, parity, stopBits, flowControl)));
            }
            pendingUsbDevice = null;
        }
    }

    /**
     * The new intent is queued for IntentRouter and also becomes getIntent, which the
     * quick-connect and ssh/telnet checks in onResume read.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        SessionManager.getInstance().enqueueIntentHandler(new IntentRouter(intent));
        setIntent(intent);
    }

    @Override
    protected void onPause() {
        TermiusApplication.f();

        // Closing the drawer here also runs onDrawerClosed once the close finishes, so a section
        // picked just before pausing is still applied.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * syncState runs after restoration so the toggle icon matches the drawer state. The toolbar's
     * navigation button gets its own handler, so taps go to onNavButtonClick instead of the
     * toggle.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        drawerToggle.syncState();
        toolbar.setNavigationOnClickListener(v -> onNavButtonClick(v));

    }

    private void onNavButtonClick(View view) {
        if (TermiusApplication.K()) {
            TermiusApplication.s();
            TermiusApplication.d();
        }
        FragmentManager fragmentManager = getSupportFragmentManager();

        // With entries on the back stack the button acts as Up and pops one; with none it toggles
        // the drawer.
        if (fragmentManager.getBackStackEntryCount() != 0) {
            fragmentManager.popBackStack();
        } else {
            if (drawerLayout != null) {
                if (!drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.openDrawer(GravityCompat.START);
                } else {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        }
        if (TermiusApplication.K()) {
            TermiusApplication.t();
        }
    }

    /**
     * True only for a non-null intent whose data URI scheme is exactly ssh or telnet; the
     * comparison is case-sensitive.
     */
    private boolean isSshOrTelnetIntent(Intent intent) {
        if (intent == null) {
            return false;
        }
        final Uri intentUri = intent.getData();
        if (intentUri == null) {
            return false;
        }

        final String scheme = intentUri.getScheme();

        return "ssh".equals(scheme) || "telnet".equals(scheme);
    }

    /**
     * Runs in this order. A required intent reset empties the intent first, so nothing below acts
     * on it. The push-token check runs asynchronously. The session service is bound when not bound
     * or when its storage service is gone. The master password may be prompted. A pending
     * refreshOnResume restores the saved section. Quick connect and ssh/telnet URIs from the
     * intent come last, and the URI import and dialog reopening are skipped while the secure flag
     * is set.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (TermiusStorage.getInstance().isIntentResetRequired()) {
            setIntent(new Intent());
            TermiusStorage.getInstance().clearIntentResetRequired();
        }

        // The listener is tied to this activity, so it is removed if the activity stops first. A
        // token equal to the stored copy ends the check. A new token is stored, marked for
        // resending, and activateDevice is called when someone is logged in.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(this, new OnCompleteListener() {
            @Override
            public void onComplete(Task task) {
                if (!task.isSuccessful()) {
                    return;
                }
                String pushToken = (String) task.getResult();

                KeyValueStorage secureDelegate = TermiusStorage.getInstance().getKeyValueStorage();

                byte[] storedTokenBytes = secureDelegate.getBytes(STORED_TOKEN_KEY, new byte[0]);
                String storedToken = new String(storedTokenBytes);
                if (pushToken.equals(storedToken)) {
                    return;
                }

                byte[] secureBytes = pushToken.getBytes(kotlin.text.Charsets.UTF_8);

                secureDelegate.putBytes(STORED_TOKEN_KEY, secureBytes);

                TermiusStorage.getInstance()
                        .getPreferences()
                        .edit()
                        .putBoolean("is_need_resend_fcm_push_token", true)
                        .apply();

                if (TermiusStorage.getInstance().isLoggedIn()) {
                    AdapterLocator.getInstance()
                            .getSyncServiceHelper()
                            .activateDevice();
                }
            }
        });

        if (!serviceBound || SessionManager.getInstance().isSessionStorageServiceNull()) {
            serviceBound = SessionManager.getInstance().bindService(this);
        }

        if (TermiusStorage.getInstance().isMasterPasswordRequired()) {
            promptMasterPasswordIfNeeded();
        }

        if (refreshOnResume) {
            // The pop runs now, and restoreLastFragment pops once more inside
            // selectNavForFragment, so up to two back-stack entries are removed before the section
            // is shown.
            getSupportFragmentManager().popBackStackImmediate();
            restoreLastFragment();
            refreshOnResume = false;
        }

        handleQuickConnectAction();

        if (!isSecureFlagEnabled()) {
            if (isSshOrTelnetIntent(getIntent())) {
                handleIncomingUri();
                setIntent(new Intent());
            }
            NewConnectionFlowActivity.reopenDialogIfNeeded();
        }
    }

    /**
     * Decodes the stored bytes as UTF-8 and asks SecureFlagCodec whether they match the encoded
     * form of true for this key. When nothing is stored, the default is that encoded true value
     * itself.
     */
    private boolean isSecureFlagEnabled() {
        final String SECURE_FLAG_KEY = "6170705F6C6F636B6564";
        KeyValueStorage secureDelegate = TermiusStorage.getInstance().getKeyValueStorage();
        String encodedKey = SecureFlagCodec.encode(true, SECURE_FLAG_KEY);
        byte[] defaultVal = encodedKey.getBytes(kotlin.text.Charsets.UTF_8);
        byte[] secureBytes = secureDelegate.getBytes(SECURE_FLAG_KEY, defaultVal);
        String decryptedString = new String(secureBytes, kotlin.text.Charsets.UTF_8);

        return SecureFlagCodec.matches(decryptedString, SECURE_FLAG_KEY, true);
    }

    private void handleIncomingUri() {
        if (getIntent() == null) return;

        Uri launchUri = getIntent().getData();
        if (launchUri == null) {
            return;
        }

        String username = launchUri.getUserInfo();
        username = username == null ? "" : username;
        int port = launchUri.getPort();
        String hostname = launchUri.getHost();
        hostname = hostname != null ? hostname : "";

        ImportedHostConfig importedConfig = new ImportedHostConfig();

        String scheme = launchUri.getScheme();
        scheme = scheme == null ? ConnectionScheme.ssh.name() : scheme;

        String password = getIntent().getStringExtra("com.serverauditor.password");
        importedConfig.setScheme(scheme);
        importedConfig.setUsername(username);
        importedConfig.setHost(hostname);
        importedConfig.setPort(port);
        if (password != null) {
            importedConfig.setPassword(password);
        }

        fragmentNavigator.selectNavForFragment(hostsFragment);

        hostsFragment.importHost(importedConfig);
    }

    private void applyMenuFont(MenuItem menuItem) {
        Typeface typeface = ResourcesCompat.getFont(this, R.font.circularxx_book);
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // The span covers every character of the title, inclusive at both ends.
        spannableString.setSpan(new CustomTypefaceSpan("", typeface), 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        updateToolbarForFragment(fragment);
    }

    /**
     * Handles taps from both navigation views. The themes item cycles the index 0 to 1 to 0 (1
     * becomes 2, which wraps to 0), marks the theme changed and recreates the activity. The other
     * menu is unchecked so one item looks selected across both. The tap switches nothing itself: a
     * mapped fragment becomes previousFragment, and the switch runs when the drawer finishes
     * closing. Returning true shows the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id != R.id.settings_nav_item) {
            if (id == R.id.themes_nav_item) {
                int currentTheme = TermiusStorage.getInstance().getThemeIndex();
                currentTheme++;
                if (currentTheme > 1) {
                    currentTheme = 0;
                }

                TermiusStorage.getInstance().setThemeIndex(currentTheme);
                TermiusStorage.setThemeChanged(true);

                recreate();
            }

            if (navView.getMenu().findItem(id) != null) {
                uncheckMenuItems(bottomNavView.getMenu());
            }

            if (bottomNavView.getMenu().findItem(id) != null) {
                uncheckMenuItems(navView.getMenu());
            }

            if (!item.getTitle().toString().equals("Settings")) {
                item.setChecked(true);
            }
        }

        TitledScreen fragment = (TitledScreen) fragmentMap.get(id);
        if (fragment instanceof Fragment) {
            previousFragment = (Fragment) fragment;
        }

        drawerLayout.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * From Android 10 on the themes item is hidden; below that, its action view shows the current
     * theme's name.
     */
    private void updateThemesNavItem(int id) {
        MenuItem item = navView.getMenu().findItem(id);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            item.setVisible(false);
        } else {
            TextView textView = (TextView) navView.getMenu().findItem(id).getActionView();
            textView.setText(ThemeUtils.getThemeName(TermiusStorage.getInstance().getThemeIndex()));
        }
    }

    private void onUserTypeChanged(UserType userType) {
        drawerMenuPresenter.bindUser(userType);
    }

    /**
     * Recurses into submenus and unchecks only leaf items; an item that owns a submenu keeps its
     * own state.
     */
    private void uncheckMenuItems(Menu menu) {
        int size = menu.size();
        for (int i = 0; i < size; i++) {
            MenuItem item = menu.getItem(i);
            if (item.hasSubMenu()) {
                uncheckMenuItems(item.getSubMenu());
            } else {
                item.setChecked(false);
            }
        }
    }


    /**
     * Arguments shift on the way: addToHistory becomes fromOnClick and fromOnClick becomes the
     * last flag of openConnectionWithFlags. The editor is always pushed on the back stack.
     */
    public void startHostSession(
            Host host,
            boolean addToHistory,
            boolean fromOnClick) {
        fragmentNavigator
                .openConnectionWithFlags(host, true, addToHistory, fromOnClick);
    }

    public void onNewGroupRequested(GroupRequest transactionId) {
        fragmentNavigator.openNewGroupFragment(transactionId);
    }

    private void onLoggedInChanged(Boolean given0) {
        updateBottomNavPadding(given0);
    }

    private void onPremiumStatusChanged(Boolean given0) {
        Boolean isLoggedIn = TermiusStorage.getInstance().isLoggedIn();
        updateBottomNavPadding(isLoggedIn);
    }

    /**
     * A null or false login value counts as logged out and gets 25 dp of bottom padding, rounded
     * to pixels; at density 2.75 that is 25 × 2.75 + 0.5 = 69.25, truncated to 69 px. A logged-in
     * state gets no padding.
     */
    private void updateBottomNavPadding(Boolean given0) {
        boolean isNotLogined = !(given0 != null && given0.booleanValue());
        bottomNavView.getMenu();

        int paddingPx = (int) (getResources().getDisplayMetrics().density * 25.0f + 0.5f);

        if (isNotLogined) {
            bottomNavView.setPadding(0, 0, 0, paddingPx);
        } else {
            bottomNavView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * Builds the hosts callbacks that the SFTP fragment shares, since getOrCreateSftpFragment
     * passes the same object. onCreate runs this before restoreLastFragment, which may create that
     * fragment. Editing a host opens its editor through connectToHost with needFocus true, which
     * is recorded as a click-sourced open.
     */
    private void setupHostListeners() {
        hostSelectionController = new HostsCallbacks(
                this,
                listenerManager.hostSelectListener,
                listenerManager.sessionSelectListener,
                syncCoordinator,
                listenerManager.connectionListener,
                AdapterLocator.getInstance().getHostSyncEngine()
        ) {
            @Override
            public void onEditHost(long localHostId, Host host) {
                connectToHost(host, true);
            }

            @Override
            public void onTeamPresenceClicked() {
                // A fresh action key tags the analytics event, and the user counts as a guest when
                // not in a team.
                String actionKey = UUID.randomUUID().toString();
                boolean isGuest = !TermiusStorage.getInstance().isInTeam();
                Analytics.getInstance().trackTeamPresenceOpened(isGuest, actionKey);

                openTeamPresenceFlow();
            }

        };

        // Moves go through the hosts move controller built in onCreate; an edit with a null group
        // is ignored.
        GroupActionsListener c = new GroupActionsListener() {
            @Override
            public void onMoveHosts(List selectedHostsIds, Long targetGroupId, boolean move) {
                sessionController.moveHosts(selectedHostsIds, targetGroupId, move);
            }

            @Override
            public void onEditGroup(GroupDBModel groupToUpdate) {
                if (groupToUpdate == null) {
                    return;
                }
                fragmentNavigator.openGroupEditor(groupToUpdate);
            }
        };

        hostsFragment.setHostsCallbacks(hostSelectionController);
        hostsFragment.setGroupActionsListener(c);
    }

    private void openTeamPresenceFlow() {
        fragmentNavigator.openTeamPresence();
    }

    private void setupPortForwardingCallbacks() {
        // The callbacks share the session-close listener, whose onSessionsChanged refreshes badges
        // and the rule list.
        PortForwardingCallbacks callbacks = new PortForwardingCallbacks(
                this,
                listenerManager.sessionCloseListener,
                pfRulesAdapter
        ) {
        };

        pfRulesFragment.setListener(callbacks);
    }

    /**
     * Wires the keychain section. Identity edits open the identity editor. Certificates open
     * through MultiKeyOpener. Deletion uses a dialog builder and refreshes the list afterwards.
     * New-group requests and sharing are handled here too, and a sync request from sharing posts
     * IdentityUpdatedEvent on EventBus.
     */
    private void setupIdentityCallbacks() {
        ShareHelper keysShare = new ShareHelper(this);
        SharingHandler sharing = new SharingHandler(keysShare);
        sharing.setOnSyncRequested(() -> postSyncRequestEvent());

        KeyEditListener keyEditListener = new KeyEditListener(
                AdapterLocator.getInstance().getSshKeyDb(),
                AdapterLocator.getInstance().getSshCertificateDb(),
                identityAdapter
        ) {
            @Override
            public void onEditIdentity(long keyId, Identity keyToEdit) {
                openIdentity(keyId, keyToEdit);
            }
        };

        keychainsFragment.setItemActionHandler(keyEditListener);
        keychainsFragment.setCertificateOpener(new MultiKeyOpener(this));
        SshKeyDeleter keyDeleter = new SshKeyDeleter(new DialogBuilder(this));
        keyDeleter.setDeleteCallback(keychainsFragment::refreshList);
        keychainsFragment.setItemDeleter(keyDeleter);
        keychainsFragment.setOnNewGroupRequestedListener(this::onNewGroupRequested);
        keychainsFragment.setSharingHandler(sharing);
    }

    private static void postSyncRequestEvent() {
        EventBus.getDefault()
                .post(new KeychainFragment.IdentityUpdatedEvent());
    }

    public void openIdentity(long keyId, Identity keyToEdit) {
        fragmentNavigator.openIdentityEditor(keyId, keyToEdit);
    }

    private void openAccountFlow() {
        drawerCallbacks.openAccount();
    }

    private void onAccountClick(View view) {
        openAccountFlow();
    }

    private void onBackupClick(View view) {
        openBackupAndSyncFlow();
    }

    private void onHostsClick(View view) {
        showHostsFromNav();
    }

    private void showHostsFromNav() {
        showHostsScreen();
    }

    /**
     * Badges show the number of terminal and port-forwarding sessions; a count of zero clears the
     * text.
     */
    private void updateNavCounters() {
        setNavItemBadgeCount(R.id.terminals_nav_item,
                SessionManager.getInstance().getTerminalSessionIds().size());
        setNavItemBadge(R.id.pf_rules_nav_item,
                SessionManager.getInstance().getPFSessionsIds().size());
    }

    private void setNavItemBadgeCount(int itemId, int count) {
        TextView textView = (TextView) navView.getMenu().findItem(itemId).getActionView();
        textView.setText(count > 0 ? String.valueOf(count) : null);
    }

    private void setNavItemBadge(int itemId, int count) {
        TextView textView = (TextView) navView.getMenu().findItem(itemId).getActionView();
        textView.setText(count > 0 ? String.valueOf(count) : null);
    }

    /**
     * onHostsDeleted is called once right after wiring, which loads the known-hosts list for the
     * first time.
     */
    private void registerKnownHostsListener() {
        KnownHostsActions allFragmentEvents =
                new KnownHostsActions(listenerManager.knownHostsListener);
        knownHostsFragment.setCallbacks(allFragmentEvents);
        listenerManager.knownHostsListener.onHostsDeleted();
    }

    private void setupTerminalListeners() {
        TerminalsCallbacks callbacks =
                new TerminalsCallbacks(this, listenerManager.connectionListener);
        terminalsFragment.setCallbacks(callbacks);
        terminalsFragment.setActionsListener(toolbarActionListener);
    }

    private void registerPortForwardingListener() {
        HistoryCallbacks callbacks = new HistoryCallbacks(
                this,
                listenerManager.connectionListener,
                listenerManager.portForwardingListener
        );
        historyFragment.setCallback(callbacks);
    }

    /**
     * Called on the background thread started in onCreate; it registers the four completion
     * providers with the shared registry.
     */
    private void setupAutocompleteProviders() {
        CompletionProviderRegistry autocompleteFactory =
                CompletionProviderRegistry.getInstance();
        autocompleteFactory.setHistoryProvider(HistoryCompletionProvider.getInstance());
        autocompleteFactory.setSnippetProvider(SnippetCompletionProvider.getInstance());
        autocompleteFactory.setDefaultProvider(DefaultCompletionProvider.getInstance());
        autocompleteFactory.setMikrotikProvider(MikrotikCompletionProvider.getInstance());
    }

    /**
     * Pops one back-stack entry only when the placeholder is the recorded previousFragment and the
     * stack is not empty, so quick or serial connect does not open on top of it.
     */
    private void popPlaceholderFragmentIfShown() {
        Fragment previousFragment = this.previousFragment;
        if (previousFragment != null && previousFragment.equals(emptyFragment)
                && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        }
    }

    private TerminalActionsListener toolbarActionListener = new TerminalActionsListener() {
        @Override
        public void onQuickConnect(View view) {
            popPlaceholderFragmentIfShown();
            fragmentNavigator.openQuickConnectFragment(view);
        }

        @Override
        public void onSerialConnect() {
            popPlaceholderFragmentIfShown();
            fragmentNavigator.openSerialConnect();
        }
    };


    @Override
    public void onStart() {
        // EventBus delivers to this activity only between this registration and the one in onStop;
        // events posted while stopped are not received here.
        super.onStart();
        EventBus.getDefault().register(this);
        Fragment snippetsFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Finishes a pop that failed while state could not be changed. onConnectionReady sets the flag
        // when popBackStack throws.
        if (needsFragmentRefresh && snippetsFragment instanceof QuickConnectFragment) {
            needsFragmentRefresh = false;
            getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both view models come from this activity's ViewModelProvider, so they survive recreation
     * such as the theme switch. The help desk model receives the router that opens help screens in
     * the content frame.
     */
    private void setupNotificationPresenter() {
        ViewModelProvider presenterFactory
                = new ViewModelProvider(this);
        notificationPresenter = (MainScreenNotificationPresenter) presenterFactory.get(
                MainScreenNotificationPresenter.class
        );
        HelpDeskNavigation helpDeskModel =
                (HelpDeskNavigation) presenterFactory.get(HelpDeskNavigationModel.class);
        helpDeskModel.createMainView(helpDeskCallbacks);

    }

    /**
     * LiveData observers deliver only once the activity is started, so the pro-status observer
     * first runs updateNavigationState after onCreate. Until then fragmentMap holds at most the
     * SFTP entry, and the section restored in onCreate is checked only through setCheckedItem in
     * selectNavForFragment.
     */
    private void observeViewModels() {
        subscriptionViewModel.getExpiredScreenType()
                .observe(this, given0 -> showExpiredSubscription(given0));
        TermiusStorage.getInstance()
                .getProStatusLiveData()
                .observe(this, given0 ->
                        onProfileRefreshed(given0)
                );
        TermiusStorage.getInstance()
                .getLoginStatus()
                .observe(this, given0 ->
                        handleLoginStatus(given0));
        observeIntroOffer();
    }

    /**
     * Watches a boolean preference, and each true value starts the introductory offer flow if
     * someone is logged in, including the value redelivered to a new observer after recreation.
     */
    private void observeIntroOffer() {
        LiveData<Boolean> liveData = AppComponent.INSTANCE
                .getObservablePreferences()
                .booleanLiveData(
                        "IS_NEED_SHOW_INTRODUCTORY_OFFER_FLOW",
                        false
                );

        liveData.observe(this, given0 ->
                showPostLoginDialog(given0));
    }

    private void showPostLoginDialog(Boolean given0) {
        if (TermiusStorage.getInstance().isLoggedIn() && given0) {
            IntroductoryOfferFlow.Companion.start(this);
        }
    }

    private void showExpiredSubscription(ExpiredSubscriptionScreenType given0) {
        ExpiredSubscriptionScreenLauncher.show(this, given0, subscriptionRouter);
    }

    private void onProfileRefreshed(Boolean given0) {
        updateNavigationState();
    }

    /**
     * Rebuilds the nav map and decides which lazy sections exist. A feature whose flag is on is
     * always created. A logged-in pro user also gets SFTP and snippets whatever the flags; anyone
     * else has flag-off features removed and hidden. For example, with the SFTP flag off and a
     * logged-in user without pro, SFTP is neither created nor mapped and its menu item is hidden.
     */
    private void updateNavigationState() {
        final TermiusStorage instance =
                TermiusStorage.getInstance();

        registerNavFragmentsMap();

        if (featureGate.isSftpEnabled()) {
            getOrCreateSftpFragment();
        }
        if (featureGate.isSnippetsEnabled()) {
            getOrCreateSnippetsFragment();
        }
        if (instance.isLoggedIn()) {
            if (instance.isProModeActive()) {
                if (!featureGate.isSftpEnabled()) {
                    getOrCreateSftpFragment();
                }
                if (!featureGate.isSnippetsEnabled()) {
                    getOrCreateSnippetsFragment();
                }
            } else {
                updateNavVisibility();
            }

        } else {
            updateNavVisibility();
        }
    }

    /**
     * Creates the SFTP fragment once with an empty host selection. Every call then reattaches the
     * hosts callbacks, maps the fragment to its nav item and shows the item, so callers use it
     * both to fetch and to enable the section.
     */
    private Fragment getOrCreateSftpFragment() {
        if (sftpFragment == null) {
            sftpFragment = new SftpFragment();
            sftpFragment.setSelectedHosts(new ArrayList<>());
        }
        sftpFragment.setHostsCallbacks(hostSelectionController);
        fragmentMap.put(R.id.sftp_nav_item, sftpFragment);
        navView.getMenu().findItem(R.id.sftp_nav_item).setVisible(true);
        return sftpFragment;
    }

    /**
     * Created once; on edit, the listener loads the snippet by its local id and opens its editor.
     * Every call maps the fragment and shows its menu item again.
     */
    private Fragment getOrCreateSnippetsFragment() {
        if (snippetsFragment == null) {
            SnippetListener snippetListener = new SnippetListener() {
                @Override
                public void onEditSnippet(long id) {
                    SnippetDBModel snippetDBModel = snippetAdapter.getItemByLocalId(id);
                    fragmentNavigator.openSnippetEditor(snippetDBModel);
                }
            };
            snippetsFragment = new SnippetsFragment();
            snippetsFragment.setActionListener(snippetListener);
        }
        fragmentMap.put(R.id.snippets_nav_item, snippetsFragment);
        navView.getMenu().findItem(R.id.snippets_nav_item).setVisible(true);
        return snippetsFragment;
    }

    /**
     * Always pops one back-stack entry first. Code 1 returns to hosts and opens the account flow,
     * code 2 returns to hosts, and any other code stops after the pop.
     */
    private void handleFlowResultCode(int resultCode) {
        getSupportFragmentManager().popBackStack();
        switch (resultCode) {
            case 1:
                fragmentNavigator.selectNavForFragment(hostsFragment);
                openAccountFlow();
                break;
            case 2:
                fragmentNavigator.selectNavForFragment(hostsFragment);
                break;
            default:
                break;
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void updateBottomNavigationViewVisibility() {
        onLoggedInChanged(TermiusStorage.getInstance().isLoggedIn());
    }

    @Subscribe
    public void updateCurrentConnections(ConnectionsUpdatedEvent updateEvent) {
        updateNavCounters();

        listenerManager.hostSelectListener.onHostSelected(null);
        listenerManager.sessionCloseListener.onSessionsChanged();
    }

    /**
     * Sets both the all-edges lock mode and the per-edge modes for start and end. The next
     * back-stack change resets the start drawer's mode through updateDrawerLockMode.
     */
    @Subscribe
    public void updateDrawerIndicator(DrawerIndicatorEvent event) {
        if (event.enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.START);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, GravityCompat.END);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.START);
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, GravityCompat.END);
        }
    }

    /**
     * On a ready connection, quick connect is popped only when it still fills the content frame; a
     * screen opened over it in the meantime is left in place.
     */
    private QuickConnectFragment.SessionListener quickConnectListener = new QuickConnectFragment.SessionListener() {
        @Override
        public void onConnectionReady(Connection connectedHost) {
            Fragment quickConnectFragment =
                    getSupportFragmentManager().findFragmentById(R.id.content_frame);

            if (quickConnectFragment instanceof QuickConnectFragment) {
                try {
                    getSupportFragmentManager().popBackStack();
                } catch (IllegalStateException exception) {
                    needsFragmentRefresh = true;
                }
            }
        }

        @Override
        public void onSessionStarted(int positionInGroup, Connection connectedHost) {
        }
    };

    /**
     * Help screens are pushed on the back stack. They are not in fragmentMap, so no nav item is
     * checked for them.
     */
    private HelpDeskNavigation.Router helpDeskCallbacks = new HelpDeskNavigation.Router() {
        @Override
        public void openHelpCenter() {
            HelpCenterFragment helpCenterFragment = new HelpCenterFragment();
            fragmentNavigator.showFragment(
                    helpCenterFragment,
                    findFragmentNavId(helpCenterFragment),
                    true
            );
        }

        @Override
        public void openArticle(String offset) {
            HelpArticleFragment articleFragment =
                    new HelpArticleFragment(offset);
            fragmentNavigator.showFragment(
                    articleFragment, findFragmentNavId(articleFragment), true);
        }
    };

    /**
     * Field initializers run before onCreate, so the callback already exists when
     * handleDrawerKeyEvent and openAccountFlow first use it.
     */
    private KeyEventHelper.Callback drawerCallbacks = new SEKeyEventHelperCallback();

    /**
     * Fragments that do not implement TitledScreen leave the title unchanged. The call is skipped
     * until actionBarController exists, since onCreate creates it late.
     */
    private void updateToolbarForFragment(Fragment fragment) {
        if (fragment instanceof TitledScreen) {

            TitledScreen titlebar = (TitledScreen) fragment;
            if (actionBarController != null) {
                actionBarController.updateTitle(titlebar);
            }
        }
    }

}
