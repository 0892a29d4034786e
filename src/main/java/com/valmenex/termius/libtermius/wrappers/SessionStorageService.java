/*
 * Keeps the app's live sessions in id-keyed registries and keeps the service's foreground
 * notification in step with how many of them exist. Create, close and list calls are passed to
 * helpers on the SessionManager singleton, while the save methods declared by SessionSaver put
 * finished sessions into the registries and refresh the notification. A network callback records
 * the latest available network, tags each saved terminal session with it, and closes sessions tied
 * to a network when that network is lost. When the last client unbinds and no sessions remain, a
 * stop is scheduled ten seconds later and is cancelled if a client binds again. A
 * BackgroundTimeoutEvent starts a timer that disconnects every session when it runs out.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.Binder;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.valmenex.terminal.transport.ssh.portforwarding.IPFRule;
import com.valmenex.termius.libtermius.SshAgentStorage;
import com.valmenex.termius.libtermius.SshAgentStorageObserver;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSession;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.BaseConnection;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;

import analytics.Analytics;

import org.greenrobot.eventbus.Subscribe;

import app.di.PreferenceStore;

import org.greenrobot.eventbus.EventBus;

import callbacks.ExecSessionCallback;
import callbacks.TerminalSessionCallback;

import sessions.SessionCallback;

import events.BackgroundTimeoutEvent;
import events.StopBackgroundEvent;

import logging.RaceLogger;

import notifications.NotificationHelper;
import notifications.NotificationType;

import logging.ErrorLogger;

import sessions.SessionSaver;
import sessions.SnippetExecutionResult;
import sessions.TerminalConnectionHolder;

import terminal.TerminalSession;

import types.SessionType;

import java.util.List;
import java.util.UUID;

import timber.log.Timber;

public class SessionStorageService extends Service implements SessionSaver {

    /**
     * Tag of the partial wake lock created in onCreate and released in onDestroy.
     */
    public static final String TAG_WAKE_LOCK = "Termius:wake_lock";

    /**
     * Passed to WakeLock.acquire as a timeout in milliseconds: 1,000,000,000 ms is about 11.6
     * days, after which the system drops the lock even if onDestroy never releases it.
     */
    private static final long WAKE_ACQUIRE = 1000000000l;

    /**
     * Intent extra that getExtraId reads as a long, giving -1 when it is absent; onStartCommand
     * treats -1 as nothing to close.
     */
    public static final String EXTRA_CONNECTION_ID_CLOSE = "connection_close_item";
    /**
     * onStartCommand handles this action by closing the terminal session whose id is in
     * EXTRA_CONNECTION_ID_CLOSE.
     */
    public static final String ACTION_CLOSE_CHOSEN_CONNECTION = "action_close_chosen_connection";
    /**
     * onStartCommand handles this action by closing the port forwarding rule whose id is in
     * EXTRA_CONNECTION_ID_CLOSE.
     */
    public static final String ACTION_CLOSE_PF_RULE = "action_close_port_forwarding_rule";
    public static final String EXPANDED_NOTIFICATIONS_ENABLED_KEY = "expanded_notifications";
    /**
     * Preference key read with a default of true, so notifications stay on unless the stored value
     * is false.
     */
    public static final String NOTIFICATION_ENABLED_KEY = "notification";


    /**
     * getService on this binder returns the service itself, so bound clients in the same process
     * call its methods directly.
     */
    private final SessionStorageServiceBinder mBinder = new SessionStorageServiceBinder();

    // Terminal sessions ect..
    final SparseArray<TerminalConnectionHolder> mTerminalSessions = new SparseArray<>();
    /**
     * The terminal, SFTP and port forwarding registries are the only ones counted by
     * isSessionsExisted and by the notification; exec and host chain sessions are stored but never
     * counted.
     */
    final SparseArray<FileSystemSession> mLibTermiusSftpSessions = new SparseArray<>();
    final SparseArray<com.valmenex.termius.libtermius.wrappers.ExecSession> execSessions = new SparseArray<>();
    final SparseArray<PortForwardingSession> mPortForwardedSessions = new SparseArray<>();
    final SparseArray<HostChainSession> mHostChainSessions = new SparseArray<>();
    private final SparseArray<SnippetExecutionResult> mSnippetExecutionResults = new SparseArray<>();  //terminal id, result of snippet execution

    private PreferenceStore mSharedPreferences;
    private SshAgentStorage mSshAgentStorage;
    NotificationHelper mNotificationHelper;
    private Handler mHandler;
    /**
     * Runnable that onUnbind posts on mHandler; non-null means a stopSelf is still waiting to run
     * and can be cancelled.
     */
    private Runnable pendingStop = null;
    private PowerManager.WakeLock mWakeLock = null;
    /**
     * Non-null from the moment startBackgroundTimer starts a timer until stopBackgroundTimer
     * cancels it; while set, new timeout events are ignored.
     */
    private CountDownTimer mCountDownTimer;
    private ConnectivityManager mConnectivityManager;
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * Static, so its value is shared by every instance; onCreate resets it to false. It records
     * whether startForeground has succeeded, which decides whether updateNotification re-posts the
     * notification or calls startForeground again.
     */
    static boolean isForegroundServiceStarted = true;
    /**
     * Text form of the last network reported by onAvailable; reset to empty when that same network
     * is lost. saveTerminalSession stamps it on each new session.
     */
    private String availableNetwork = "";

    /**
     * Maps a session type to its disconnect call; FileSystem disconnects with isRemove set to
     * true, and any other type is ignored.
     */
    private void disconnectSession(SessionType sessionType, int id) {
        switch (sessionType) {
            case Terminal:
                disconnectTerminalSession(id);
                break;
            case FileSystem:
                disconnectSftpSession(id, true);
                break;
            case Background:
                disconnectPFRule(id);
                break;
        }
    }

    /**
     * The observer only logs state changes; nothing else reacts to agent storage events here.
     */
    private void initSshAgentStorage() {
        SshAgentStorageObserver observer = new SshAgentStorageObserver() {
            @Override
            public void onStateChanged(int eventType) {
                Timber.d("--- SshAgentStorageObserver onStateChanged eventType " + eventType);
            }
        };
        mSshAgentStorage = new SshAgentStorage(observer);
    }

    /**
     * True while at least one terminal, SFTP or port forwarding session is stored; exec and host
     * chain sessions do not keep the notification or the service alive.
     */
    private boolean isSessionsExisted() {

        return (mTerminalSessions.size() != 0 || mLibTermiusSftpSessions.size() != 0 || mPortForwardedSessions.size() != 0);
    }

    /**
     * Same cancel as onBind; clearing pendingStop lets a later onUnbind schedule a new stop.
     */
    void cancelPendingStop() {
        if (pendingStop != null) {
            mHandler.removeCallbacks(pendingStop);
            pendingStop = null;
            Timber.d("SessionManager: SessionStorageService cancelPendingStop");
        }
    }

    public void closeAllRemoteTerminalSessions(String network) {
        SessionManager.getInstance().terminalSessionHelper.closeAllRemoteTerminalSessions(network);
    }

    public void closeHostChainSession(int id) {
        SessionManager.getInstance().hostChainSessionHelper.closeHostChainSession(id);
    }

    /**
     * Clears the static flag so the next updateNotification tries startForeground again instead of
     * only re-posting.
     */
    public void closeNotification() {
        isForegroundServiceStarted = false;
        stopForeground(true);
        mNotificationHelper.cancelNotification();
    }

    public int createExecSession(Connection connection, ExecCommand command, SessionCallback sessionCallback, ExecSessionCallback execSessionCallback) {
        // The id is taken from SessionManager first and returned at once, while the helper carries
        // out the actual session creation.
        final int id = SessionManager.getInstance().allocateNextExecSessionId();

        // Each exec session gets a new random UUID, which overwrites any UUID the connection
        // already had.
        connection.setUUID(UUID.randomUUID().toString());
        SessionManager.getInstance().execSessionHelper.createExecSession(connection, command, id, sessionCallback, execSessionCallback);

        return id;
    }

    public void createHostChainSession(List<Host> hosts, InfoActivityRequest infoActivityRequest) {
        SessionManager.getInstance().hostChainSessionHelper.createHostChainSession(hosts, infoActivityRequest);
    }

    public void createPortForwardingSession(Connection connection, IPFRule rule, long host) {
        SessionManager.getInstance().portForwardingSessionHelper.createPortForwardingSession(connection, rule, host);
    }

    public void createSftpSession(Connection connection, int id, SessionCallback sessionCallback) {
        // Creation is queued under the session id and host id; the helper call runs only when the
        // queue invokes this lambda.
        NewConnectionFlowQueue.INSTANCE.startSftpSession(id, connection.getHostId(), () -> {
                    SessionManager.getInstance().sftpSessionHelper.createSftpSession(connection, id, sessionCallback);
                    return null;
                }
        );
    }

    public void createTerminalSession(final Connection connection, final TerminalSessionCallback terminalSessionCallback, int id, SessionCallback sessionCallback, boolean isNew) {
        SessionManager.getInstance().terminalSessionHelper.createTerminalSession(connection, terminalSessionCallback, id, sessionCallback, isNew);
        // Tracked right after the hand-off, whatever the result of the connection attempt.
        Analytics.getInstance().trackTerminalConnection(connection, isNew);
    }

    public void disconnectAllPFRules() {
        disconnectAllPFRules("");
    }

    public void disconnectAllPFRules(String network) {
        SessionManager.getInstance().portForwardingSessionHelper.disconnectAllPFRules(network);
    }

    /**
     * Closes terminal, then SFTP, then port forwarding sessions; exec and host chain sessions are
     * not touched here.
     */
    public void disconnectAllSession() {
        disconnectAllTerminalSessions();
        disconnectAllSftpSessions();
        disconnectAllPFRules();
    }

    public void disconnectAllSftpSessions() {
        disconnectAllSftpSessions("");
    }

    public void disconnectAllSftpSessions(String network) {
        SessionManager.getInstance().sftpSessionHelper.disconnectAllSftpSessions(network);
    }

    public void disconnectAllTerminalSessions() {
        SessionManager.getInstance().terminalSessionHelper.disconnectAllTerminalSessions();
    }

    public void disconnectHostSftpSession(long hostId) {
        SessionManager.getInstance().sftpSessionHelper.disconnectHostSftpSession(hostId);
    }

    public void disconnectPFRule(long pfId) {
        SessionManager.getInstance().portForwardingSessionHelper.disconnectPortForwardingSession(pfId);
    }

    /**
     * Disconnects file system session.
     *
     * @param sessionId - session id
     **/
    public void disconnectSftpSession(long sessionId, boolean isRemove) {
        SessionManager.getInstance().sftpSessionHelper.disconnectSftpSession(sessionId, isRemove);
    }

    public void disconnectTerminalSession(int sessionId) {
        SessionManager.getInstance().terminalSessionHelper.disconnectTerminalSession(sessionId);
    }

    public void disconnectTerminalSession(Connection connection) {
        SessionManager.getInstance().terminalSessionHelper.disconnectTerminalSession(connection);
    }

    public ActiveConnection getActiveConnection(int id) {
        // Returns null for an unknown id; a holder created by allocateTerminalSessionId already
        // has a connection before any terminal session is saved.
        TerminalConnectionHolder holder = mTerminalSessions.get(id, null);
        if (holder != null) {
            return holder.getActiveConnection();
        }
        return null;
    }

    public List<ActiveConnection> getActiveTerminalConnection() {
        return SessionManager.getInstance().terminalSessionHelper.getActiveTerminalConnection();
    }

    public PortForwardingSession getBackgroundSession(long id) {
        // The long id is narrowed to int to match the registry key; SparseArray.get returns null
        // when nothing is stored.
        return mPortForwardedSessions.get((int) id);
    }

    public ExecSessionHelper getExecSessionHelper() {
        return SessionManager.getInstance().execSessionHelper;
    }

    protected long getExtraId(Intent intent) {
        // -1 comes back when the intent carries no such extra.
        return intent.getLongExtra(EXTRA_CONNECTION_ID_CLOSE, -1L);
    }

    public HostChainSession getHostChainSession(int id) {
        return mHostChainSessions.get(id, null);
    }

    public FileSystemSession getLibTermiusSftpSession(long id) {
        return mLibTermiusSftpSessions.get((int) id);
    }

    public List<Integer> getPFRulesIds() {
        return SessionManager.getInstance().portForwardingSessionHelper.getPFRulesIds();
    }

    public List<Integer> getSftpSessionIds() {
        return SessionManager.getInstance().sftpSessionHelper.getSftpSessionIds();
    }

    public SnippetExecutionResult getSnippetExecutionResult(int terminalId) {
        return mSnippetExecutionResults.get(terminalId, null);
    }

    public SshAgentStorage getSshAgentStorage() {
        return mSshAgentStorage;
    }

    public TerminalConnectionHolder getTerminalConnectionHolder(int id) {
        return mTerminalSessions.get(id, null);
    }

    public TerminalSession getTerminalSession(long id) {
        // Null both when no holder exists and when a holder has been allocated but its session has
        // not yet been saved.
        TerminalConnectionHolder holder = mTerminalSessions.get((int) id);
        if (holder != null && holder.getTerminalSession() != null) {
            return holder.getTerminalSession();
        }
        return null;
    }

    public TerminalSessionHelper getTerminalSessionHelper() {
        return SessionManager.getInstance().terminalSessionHelper;
    }

    public List<Integer> getTerminalSessionIds() {
        return SessionManager.getInstance().terminalSessionHelper.getTerminalSessionIds();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding again before the delayed stop runs removes it, so the service keeps running for
        // the new client.
        if (pendingStop != null) {
            mHandler.removeCallbacks(pendingStop);
            pendingStop = null;
            Timber.d("SessionManager: SessionStorageService onBind cancel stop");
        }

        Timber.d("SessionManager: SessionStorageService onBind");
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A new instance has not yet called startForeground, so the shared flag must start out
        // false.
        isForegroundServiceStarted = false;
        // The no-argument Handler uses the current thread's looper; onCreate runs on the main
        // thread, so pendingStop also runs there.
        mHandler = new Handler();
        mConnectivityManager = (ConnectivityManager) TermiusApplication.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        mNetworkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(@NonNull final Network network) {
                Timber.d("---NetworkCallback onAvailable network %s", network);
                SessionStorageService.this.availableNetwork = network.toString();
                super.onAvailable(network);
            }

            @Override
            public void onLosing(@NonNull Network network, int maxMsToLive) {
                Timber.d("---NetworkCallback onLosing network %s; maxMsToLive %d", network, maxMsToLive);
                super.onLosing(network, maxMsToLive);
            }

            @Override
            public void onLost(@NonNull Network network) {
                Timber.d("---NetworkCallback onLost network %s", network);
                // Cleared only when the lost network is the one recorded, so losing some other
                // network keeps the current value.
                if (SessionStorageService.this.availableNetwork.equals(network.toString())) {
                    SessionStorageService.this.availableNetwork = "";
                }
                // Sessions tagged with the lost network are closed whether or not it was the
                // recorded one.
                SessionStorageService.this.onLostNetwork(network.toString());
                super.onLost(network);
            }
        };
        NetworkRequest.Builder builder = new NetworkRequest.Builder();
        // A request built with no extra settings, so callbacks arrive for networks that match the
        // default request.
        NetworkRequest request = builder.build();
        mConnectivityManager.registerNetworkCallback(request, mNetworkCallback);

        Timber.d("SessionManager: SessionStorageService onCreate()");
        mSharedPreferences = TermiusStorage.getInstance().getPreferences();
        mNotificationHelper = new NotificationHelper(getApplicationContext());
        initSshAgentStorage();
        // Registering lets the @Subscribe timer methods receive events; the service unregisters in
        // onDestroy.
        EventBus.getDefault().register(this);

        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        // getSystemService can return null, so mWakeLock stays null and acquire and release are
        // skipped.
        if (pm != null) {
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, TAG_WAKE_LOCK);
        }

        if (mWakeLock != null) {
            mWakeLock.acquire(WAKE_ACQUIRE);
        }
    }

    @Override
    public void onDestroy() {
        // Unregistered first, so onLost can no longer close sessions while teardown runs.
        mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);

        super.onDestroy();

        if (mWakeLock != null && mWakeLock.isHeld()) {
            mWakeLock.release();
        }

        // Runs while sessions may still exist, so the notification is built with the destroy type;
        // if none exist it only leaves the foreground and cancels.
        updateNotification(NotificationType.NOTIFICATION_DESTROY_SERVICE);
        disconnectAllSession();
        // Clears the binder that SessionManager holds for this service.
        SessionManager.getInstance().clearSessionStorageServiceBinder();
        EventBus.getDefault().unregister(this);

        if (mSshAgentStorage != null) {
            mSshAgentStorage.dispose();
            mSshAgentStorage = null;
        }
        isForegroundServiceStarted = false;
    }

    /**
     * Each helper is given the lost network's text form, which matches what saveTerminalSession
     * stored via availableNetwork.
     */
    public void onLostNetwork(String network) {
        closeAllRemoteTerminalSessions(network);
        disconnectAllSftpSessions(network);
        disconnectAllPFRules(network);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The result of super is ignored; START_NOT_STICKY means the system does not recreate the
        // service after killing it.
        super.onStartCommand(intent, flags, startId);
        if (intent != null) {
            if (!TextUtils.isEmpty(intent.getAction())) {
                if (ACTION_CLOSE_CHOSEN_CONNECTION.equals(intent.getAction())) {
                    long id = getExtraId(intent);
                    // An id of -1 means the extra was missing; the long is narrowed to int for the
                    // registry.
                    if (id != -1) {
                        disconnectSession(SessionType.Terminal, (int) id);
                    }
                } else if (ACTION_CLOSE_PF_RULE.equals(intent.getAction())) {
                    long id = getExtraId(intent);
                    if (id != -1) {
                        disconnectSession(SessionType.Background, (int) id);
                    }
                }
            }
        }
        Timber.d("SessionManager: SessionStorageService onStartCommand");
        return Service.START_NOT_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // With sessions still open no stop is scheduled, so the service outlives its clients.
        if (isSessionsExisted() == false) {
            Timber.d("SessionManager: SessionStorageService onUnbind pending stop");
            // An earlier pending stop is removed so only one delayed stopSelf is ever queued.
            if (pendingStop != null) {
                mHandler.removeCallbacks(pendingStop);
            }
            pendingStop = () -> {
                Timber.d("SessionManager: SessionStorageService onUnbind stopSelf");
                stopSelf();
            };

            //  stop the service unless it is bound again within 10 seconds
            mHandler.postDelayed(pendingStop, 10 * 1000);
        }

        return super.onUnbind(intent);
    }

    public void openNotification() {
        // Unlike updateNotification, this calls startForeground without a try block and leaves
        // isForegroundServiceStarted unchanged.
        if (mSharedPreferences.getBoolean(NOTIFICATION_ENABLED_KEY, true)) {
            if (isSessionsExisted()) {
                Notification notification = mNotificationHelper.buildNotification(
                        NotificationType.NOTIFICATION_NONE,
                        mTerminalSessions.size(),
                        mLibTermiusSftpSessions.size(),
                        mPortForwardedSessions.size()
                );
                startForeground(NotificationHelper.NOTIFICATION_ID, notification);
            }
        }
    }

    public void putSnippetExecutionResult(int terminalId, SnippetExecutionResult snippetExecutionResult) {
        // A later result for the same terminal id replaces the earlier one.
        mSnippetExecutionResults.put(terminalId, snippetExecutionResult);
    }

    @Override
    public void saveExecSession(long id, com.valmenex.termius.libtermius.wrappers.ExecSession execSession) {
        // Stored without a notification update, since exec sessions are not counted.
        execSessions.put((int) id, execSession);
    }

    public void saveHostChainSession(long id, HostChainSession hostChainSession) {
        mHostChainSessions.put((int) id, hostChainSession);
    }

    @Override
    public void saveLibTermiusSftpSession(long id, FileSystemSession fs) {
        mLibTermiusSftpSessions.put((int) id, fs);
        // Updated after the put so the notification's SFTP count includes this session.
        updateNotification(NotificationType.NOTIFICATION_START_SFTP_SESSION);
    }

    @Override
    public void savePFSession(long id, PortForwardingSession portForwardingSession) {
        mPortForwardedSessions.put((int) id, portForwardingSession);
        updateNotification(NotificationType.NOTIFICATION_START_PORT_FORWARDING);
        // Listeners are notified only after the registry and notification reflect the new rule.
        SessionManager.getInstance().portForwardingSessionHelper.notifyConnectionsChanged();
    }

    @Override
    public void saveTerminalSession(long id, TerminalSession terminalSession, boolean isNewConnection) {
        // Reuses any holder made by allocateTerminalSessionId, keeping its ActiveConnection and
        // adding the session.
        TerminalConnectionHolder holder = mTerminalSessions.get((int) id);
        if (holder == null) {
            holder = new TerminalConnectionHolder();
            mTerminalSessions.put((int) id, holder);
        }
        Timber.d("---NetworkCallback saveTerminalSession availableNetwork %s", availableNetwork);
        // Tags the session with the current network so onLostNetwork can close it later; the tag
        // is empty when no network has been reported.
        terminalSession.setNetwork(availableNetwork);
        holder.setTerminalSession(terminalSession);
        RaceLogger.log(
                SessionManager.getInstance().getRaceLogger(),
                "SessionStorageService",
                String.format("put session id %d in %s", id, SessionManager.getInstance().getSessionStorageServiceString())
        );
        // Reconnects of an existing connection leave the notification as it is.
        if (isNewConnection) {
            updateNotification(NotificationType.NOTIFICATION_START_CONNECTION);
        }
        SessionManager.getInstance().terminalSessionHelper.notifyConnectionsChanged();
    }

    @Subscribe
    public void startBackgroundTimer(BackgroundTimeoutEvent event) {
        // A negative timeout turns the background timer off.
        if (event.timeout < 0) {
            return;
        }
        // Only terminal and port forwarding sessions start the timer; SFTP sessions alone do not.
        if ((mTerminalSessions.size() == 0) && (mPortForwardedSessions.size() == 0)) {
            return;
        }
        // A timer already running keeps its original timeout until stopBackgroundTimer clears it.
        if (mCountDownTimer != null) {
            return;
        }
        // Interval and duration are both event.timeout; onTick does nothing, so only onFinish,
        // which disconnects every session, matters.
        mCountDownTimer = new CountDownTimer(event.timeout, event.timeout) {
            @Override
            public void onFinish() {
                disconnectAllSession();
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }
        };
        mCountDownTimer.start();
    }

    @Subscribe
    public void stopBackgroundTimer(StopBackgroundEvent event) {
        if (mCountDownTimer != null) {
            // Cancelling and nulling lets the next BackgroundTimeoutEvent start a new timer.
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
    }

    public void updateActiveConnection(int id, ActiveConnection activeConnection) {
        TerminalConnectionHolder holder = mTerminalSessions.get(id);
        // Ids with no holder are ignored, so no holder is created here.
        if (holder != null) {
            holder.setActiveConnection(activeConnection);
            mTerminalSessions.put(id, holder);
        }
    }

    public void updateNotification(int id) {
        // Refreshes one connection's own notification, leaving the foreground flag alone except
        // when no sessions remain.
        if (!mSharedPreferences.getBoolean(SessionStorageService.NOTIFICATION_ENABLED_KEY, true)) {
            return;
        }

        if (!isSessionsExisted()) {
            isForegroundServiceStarted = false;
            stopForeground(true);
            mNotificationHelper.cancelNotification();
            return;
        }

        // No holder or no connection for this id means nothing is updated.
        BaseConnection connection = getActiveConnection(id);
        if (connection != null) {
            mNotificationHelper.updateConnectionNotification(
                    connection,
                    id,
                    connection.getOsModelType());
        }
    }

    public void updateNotification(NotificationType type) {
        if (!mSharedPreferences.getBoolean(SessionStorageService.NOTIFICATION_ENABLED_KEY, true)) {
            return;
        }

        if (!isSessionsExisted()) {
            // stopForeground is wrapped so any exception is logged and the notification is still
            // cancelled.
            try {
                isForegroundServiceStarted = false;
                stopForeground(true);
            } catch (Exception e) {
                ErrorLogger.INSTANCE.logException(e);
            }
            mNotificationHelper.cancelNotification();
            return;
        }
        Notification notification = mNotificationHelper.buildNotification(
                type,
                mTerminalSessions.size(),
                mLibTermiusSftpSessions.size(),
                mPortForwardedSessions.size());
        // Already in the foreground: posting under the same id replaces the shown notification.
        if (isForegroundServiceStarted) {
            NotificationManager manager = ((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
            manager.notify(NotificationHelper.NOTIFICATION_ID, notification);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            try {
                startForeground(NotificationHelper.NOTIFICATION_ID, notification);
                isForegroundServiceStarted = true;
            } catch (ForegroundServiceStartNotAllowedException ex) {
                isForegroundServiceStarted = false;
            }
        } else {
            // On older versions any exception from startForeground is caught, and the flag again
            // stays false.
            try {
                startForeground(NotificationHelper.NOTIFICATION_ID, notification);
                isForegroundServiceStarted = true;
            } catch (Exception ex) {
                isForegroundServiceStarted = false;
            }
        }
    }

    /** Registers the connection under a newly given terminal id, before its session is up. */
    public void allocateTerminalSessionId(int id, ActiveConnection activeConnection) {
        // A holder that already exists is reused; saveTerminalSession later adds the session to
        // this same holder.
        TerminalConnectionHolder holder = mTerminalSessions.get(id);
        if (holder == null) {
            holder = new TerminalConnectionHolder();
            mTerminalSessions.put(id, holder);
        }
        holder.setActiveConnection(activeConnection);
    }

    public String getAvailableNetwork() {
        // Empty until onAvailable has reported a network, or after the recorded network is lost.
        return availableNetwork;
    }

    /**
     * Returned from onBind; clients get the running service through getService.
     */
    public class SessionStorageServiceBinder extends Binder {
        public SessionStorageService getService() {
            return SessionStorageService.this;
        }
    }
}
