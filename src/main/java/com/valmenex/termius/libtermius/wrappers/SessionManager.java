/*
 * Keeps one process-wide facade that forwards terminal, SFTP, exec, port-forwarding and host-chain
 * session calls to a bound SessionStorageService. Each forwarding method checks the service
 * reference first and, while it is null, does nothing or returns null, -1 or an empty list.
 * Session ids come from counters kept in shared preferences, so numbering continues across
 * restarts. The usual order is bindService, then onServiceConnected sets the reference, posts a
 * connected event and drains the intent handlers queued by enqueueIntentHandler.
 */
package com.valmenex.termius.libtermius.wrappers;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.IBinder;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import com.valmenex.terminal.transport.ssh.portforwarding.IPFRule;
import com.valmenex.termius.libtermius.wrappers.arch.ExecCommand;
import com.valmenex.termius.libtermius.wrappers.sftp.FileSystemSession;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;

import sessions.SessionCallback;

import logging.ErrorLogger;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import secureflags.SecureFlagCodec;

import org.greenrobot.eventbus.EventBus;

import encoding.AppCharsets;

import sessions.SnippetExecutionResult;
import sessions.TerminalConnectionHolder;

import logging.RaceLogger;

import terminal.TerminalSession;

import storage.KeyValueStorage;

import callbacks.ExecSessionCallback;
import callbacks.TerminalSessionCallback;

import timber.log.Timber;

/**
 * The manager is itself the ServiceConnection, so the same instance is passed to bindService and
 * unbindService and receives the connect and disconnect callbacks.
 */
public final class SessionManager implements ServiceConnection {

    /**
     * Shared-preferences keys for the two id counters read and advanced by the allocate methods.
     */
    public static final String TERMINAL_SESSION_COUNTER_KEY = "terminal_session_counter";
    public static final String EXEC_SESSION_COUNTER_KEY = "exec_session_counter";
    private static final String TAG = "SessionManager";
    /**
     * Null until onServiceConnected, and set back to null by onServiceDisconnected or
     * clearSessionStorageServiceBinder; every method checks it before use.
     */
    SessionStorageService  mSessionStorageService;
    /**
     * Of the helpers, the constructor shown here wires only terminalSessionHelper, which receives
     * the shared race log.
     */
    TerminalSessionHelper terminalSessionHelper = new TerminalSessionHelper();
    PortForwardingSessionHelper portForwardingSessionHelper = new PortForwardingSessionHelper();
    SftpSessionHelper sftpSessionHelper = new SftpSessionHelper();
    ExecSessionHelper execSessionHelper = new ExecSessionHelper();
    HostChainSessionHelper hostChainSessionHelper = new HostChainSessionHelper();
    /**
     * Same builder handed to terminalSessionHelper and returned by getRaceLogger, so both append
     * to one log.
     */
    private StringBuilder sessionsRaceLogger = new StringBuilder();
    /**
     * RaceLogger appends connect, disconnect and bind events here; getSessionManagerLogger exposes
     * it.
     */
    private StringBuilder mSessionManagerLogger = new StringBuilder();
    private static SessionManager sInstance;
    /**
     * Holds at most 5 pending handlers; put blocks the caller while all 5 slots are taken.
     */
    private BlockingQueue<SshNavigationDrawerActivity.IntentRouter> mIntentHandlerBlockingQueue;

    private SessionManager() {
        mIntentHandlerBlockingQueue = new ArrayBlockingQueue<>(5);
        terminalSessionHelper.setSessionsRaceLogger(sessionsRaceLogger);
    }

    /**
     * Creates the instance lazily on first call; the check and assignment hold no lock.
     */
    public static SessionManager getInstance() {
        if (sInstance == null) {
            sInstance = new SessionManager();
        }
        return sInstance;
    }

    public int allocateNextExecSessionId() {
        return this.allocateNextExecSessionId(null);
    }

    /**
     * The counter advances even when a suggested id is used, so a suggestion consumes a counter
     * value. With no stored value the default -1 gives 0 as the first id. With 4 stored, 5 is
     * written; the call returns 5, or returns 9 if 9 was suggested. The lock on this keeps two
     * callers in this process from reading the same stored value.
     */
    public int allocateNextExecSessionId(Integer suggestedSessionId) {
        int sessionId;
        synchronized (this) {
            SharedPreferences pref = TermiusStorage.getInstance().getSharedPreferences();
            int lastPrefId = pref.getInt(EXEC_SESSION_COUNTER_KEY, -1);
            int nextExecSessionId = lastPrefId + 1;
            pref.edit().putInt(EXEC_SESSION_COUNTER_KEY, nextExecSessionId).apply();
            sessionId = suggestedSessionId != null ? suggestedSessionId : nextExecSessionId;
        }
        return sessionId;
    }

    public int allocateNextTerminalSessionId(Connection connection) {
        return allocateNextTerminalSessionId(null, connection);
    }

    public int allocateNextTerminalSessionId(Integer suggestedSessionId, Connection connection) {
        int sessionId;
        int nextTerminalSessionId;
        synchronized (this) {
            SharedPreferences pref = TermiusStorage.getInstance().getSharedPreferences();
            // The default here is 0, so the first terminal id is 1, while exec ids start at 0.
            int lastPrefId = pref.getInt(TERMINAL_SESSION_COUNTER_KEY, 0);
            nextTerminalSessionId = lastPrefId + 1;
            pref.edit().putInt(TERMINAL_SESSION_COUNTER_KEY, nextTerminalSessionId).apply();
            sessionId = suggestedSessionId != null ? suggestedSessionId : nextTerminalSessionId;
            // Wraps the connection in a fresh ActiveConnection that carries the chosen id and gets
            // a random UUID when it has none.
            ActiveConnection activeConnection = new ActiveConnection(connection);
            activeConnection.setId(sessionId);
            if (activeConnection.getUUID() == null) {
                activeConnection.setUUID(UUID.randomUUID().toString());
            }
            // Meta host address and port are copied only when the caller passed an
            // ActiveConnection; for a plain Connection they are left as set.
            if (connection instanceof ActiveConnection) {
                ActiveConnection conn = (ActiveConnection) connection;
                activeConnection.setMetaHostAddress(conn.getMetaHostAddress());
                activeConnection.setMetaPort(conn.getMetaPort());
            }

            // While unbound the id is still consumed from the counter, but no session slot is
            // registered with the service.
            if (mSessionStorageService != null) {
                mSessionStorageService.allocateTerminalSessionId(sessionId, activeConnection);
            }
        }
        // Logs the counter value, which differs from the returned id when a suggestion was given.
        Timber.d("allocateNextTerminalSessionId for %s; return sessionId = %d", connection.getHost(), nextTerminalSessionId);
        return sessionId;
    }

    /**
     * Returns false without binding when the context is an activity at least RESUMED. Returns true
     * once the bind request is issued, and false after an IllegalStateException, which is logged.
     */
    public boolean bindService(Context context) {
        try {
            if (context instanceof AppCompatActivity &&
                    ((AppCompatActivity) context).getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
                return false;
            }

            // With no reference held the service is started as well as bound, so it keeps running
            // after unbind. Flag 0 means the bind alone would not create it.
            if (mSessionStorageService == null) {
                context.startService(new Intent(context, SessionStorageService.class));
                context.bindService(new Intent(context, SessionStorageService.class), this, 0);
            } else {
                context.bindService(new Intent(context, SessionStorageService.class), this, 0);
            }
            return true;
        } catch (IllegalStateException ex) {
            ErrorLogger.INSTANCE.logException(ex);
        }
        return false;
    }

    /**
     * Drops the reference without calling unbindService, so the binding itself stays in place.
     */
    public void clearSessionStorageServiceBinder() {
        Timber.d("clearSessionStorageServiceBinder");
        this.mSessionStorageService = null;
    }

    public void closeHostChainSession(int terminalSessionId) {
        if (mSessionStorageService != null) {
            mSessionStorageService.closeHostChainSession(terminalSessionId);
        }
    }

    /**
     * Returns -1 when no service is bound; otherwise returns whatever id the service gives for the
     * new exec session.
     */
    public int connectExecSession(Connection connection, ExecCommand execCommand, SessionCallback sessionCallback,
                                  ExecSessionCallback execSessionCallback) {
        if (mSessionStorageService != null) {
            return mSessionStorageService.createExecSession(connection, execCommand, sessionCallback, execSessionCallback);
        } else {
            return -1;
        }
    }

    public void connectHostChainSession(List<Host> hosts, InfoActivityRequest infoActivityRequest) {
        if (mSessionStorageService != null) {
            mSessionStorageService.createHostChainSession(hosts, infoActivityRequest);
        }
    }

    public void connectPFSession(Connection connection, IPFRule rule, long timeStamp) {
        if (mSessionStorageService != null) {
            mSessionStorageService.createPortForwardingSession(connection, rule, timeStamp);
        }
    }

    public void connectSftpSession(Connection connection, int terminalSession, SessionCallback sessionCallback) {
        Timber.d("--- start connect sftp session");
        RaceLogger.log(mSessionManagerLogger, "SessionManager", "connectSftpSession");

        if (mSessionStorageService != null) {
            mSessionStorageService.createSftpSession(connection, terminalSession, sessionCallback);
        }
    }

    public void connectTerminalSession(Connection connection, TerminalSessionCallback terminalSessionCallback,
                                       int terminalSessionId,
                                       SessionCallback sessionCallback, boolean activeSession) {
        if (mSessionStorageService != null) {
            mSessionStorageService.createTerminalSession(connection, terminalSessionCallback,
                    terminalSessionId, sessionCallback, activeSession);
        }
    }

    public void disconnectAllSessions() {
        RaceLogger.log(mSessionManagerLogger, "SessionManager", "disconnectAllSessions");
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectAllSession();
        }
    }

    public void disconnectAllSftpSessions() {
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectAllSftpSessions();
        }
    }

    public void disconnectAllTerminalSessions() {
        RaceLogger.log(mSessionManagerLogger, "SessionManager", "disconnectAllTerminalSessions");
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectAllTerminalSessions();
        }
    }

    public void disconnectHostSftpSession(long hostId) {
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectHostSftpSession(hostId);
        }
    }

    public void disconnectPFSession(long connectionId) {
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectPFRule(connectionId);
        }
    }

    public void disconnectSftpSession(long connectionId, boolean disc) {
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectSftpSession(connectionId, disc);
        }
    }

    public void disconnectTerminalSession(int connectionId) {
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectTerminalSession(connectionId);
        }
    }

    public void disconnectTerminalSession(Connection connection) {
        if (mSessionStorageService != null) {
            mSessionStorageService.disconnectTerminalSession(connection);
        }
    }

    /**
     * Recreates the queue if it is null. If the thread is interrupted while blocked in put, the
     * handler is dropped after the stack trace is printed.
     */
    public void enqueueIntentHandler(SshNavigationDrawerActivity.IntentRouter intentRouter) {
        if (mIntentHandlerBlockingQueue == null) {
            mIntentHandlerBlockingQueue = new ArrayBlockingQueue<>(5);
        }

        try {
            mIntentHandlerBlockingQueue.put(intentRouter);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // Drains at once only when bound; otherwise handlers wait for onServiceConnected. The
        // monitor is the same one onServiceConnected holds, so the two drains do not interleave.
        synchronized (this) {
            if (mSessionStorageService != null) {
                performQueuedIntents();
            }
        }
    }

    /**
     * Logs an error and returns null when unbound, so callers must handle null.
     */
    public ActiveConnection getActiveConnection(int terminalSession) {
        if (mSessionStorageService == null) {
            Timber.e("getTerminalSession() and mSessionStorageService = null");
        }

        return mSessionStorageService != null ? mSessionStorageService.getActiveConnection(terminalSession) : null;
    }

    /**
     * Returns a new empty CopyOnWriteArrayList when unbound, so callers can iterate without a null
     * check.
     */
    public synchronized List<ActiveConnection> getActiveTerminalConnection() {
        if (mSessionStorageService == null) {
            Timber.e("getActiveTerminalConnection() and mSessionStorageService  = null");
            return new CopyOnWriteArrayList<>();
        }

        return mSessionStorageService.getActiveTerminalConnection();
    }

    public FileSystemSession getLibTermiusSftpSession(int connectionId) {
        return mSessionStorageService != null ? mSessionStorageService.getLibTermiusSftpSession(connectionId) : null;
    }

    /**
     * Returns null when unbound, otherwise the service's background session for that rule id.
     */
    public PortForwardingSession getPFSessionById(long pfRuleId) {

        return mSessionStorageService != null ? mSessionStorageService.getBackgroundSession(pfRuleId) : null;
    }

    /**
     * A fresh empty list when unbound; changes to it affect nothing.
     */
    public List<Integer> getPFSessionsIds() {
        if (mSessionStorageService == null) {
            return new ArrayList<>();
        }

        return mSessionStorageService.getPFRulesIds();
    }

    public StringBuilder getRaceLogger() {
        return sessionsRaceLogger;
    }

    public List<Integer> getSFTPSessionIds() {
        if (mSessionStorageService == null) {
            return new ArrayList<>();
        }

        return mSessionStorageService.getSftpSessionIds();
    }

    public StringBuilder getSessionManagerLogger() {
        return mSessionManagerLogger;
    }

    /**
     * Text for diagnostics: the service's toString, or a fixed message when no service is bound.
     */
    public String getSessionStorageServiceString() {
        return mSessionStorageService != null ? mSessionStorageService.toString() : "SessionStorageService is null";
    }

    public SnippetExecutionResult getSnippetExecutionResult(int connectionId) {
        return mSessionStorageService != null ? mSessionStorageService.getSnippetExecutionResult(connectionId) : null;
    }

    /**
     * Same pattern as getActiveConnection: logs an error and returns null while unbound.
     */
    public TerminalConnectionHolder getTerminalConnectionHolder(int connectionId) {
        if (mSessionStorageService == null) {
            Timber.e("getTerminalSession() and mSessionStorageService = null");
        }
        return mSessionStorageService != null ? mSessionStorageService.getTerminalConnectionHolder(connectionId) : null;
    }

    public TerminalSession getTerminalSession(int connectionId) {
        if (mSessionStorageService == null) {
            Timber.e("getTerminalSession() and mSessionStorageService = null");
        }
        return mSessionStorageService != null ? mSessionStorageService.getTerminalSession(connectionId) : null;
    }

    /**
     * Records the unbound case in the manager log before returning an empty list.
     */
    public List<Integer> getTerminalSessionIds() {
        if (mSessionStorageService == null) {
            RaceLogger.log(mSessionManagerLogger, "SessionManager", "getTerminalSessionIDs returns new ArrayList()");
            return new ArrayList<>();
        }

        return mSessionStorageService.getTerminalSessionIds();
    }

    public boolean isSessionStorageServiceNull() {
        return this.mSessionStorageService == null;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        RaceLogger.log(mSessionManagerLogger, "SessionManager", "onServiceConnected");
        mSessionStorageService = ((SessionStorageService.SessionStorageServiceBinder) iBinder).getService();
        mSessionStorageService.cancelPendingStop();
        EventBus.getDefault().post(new OnSessionStorageServiceConnectedEvent());
        performQueuedIntents();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        RaceLogger.log(mSessionManagerLogger, "SessionManager", "onServiceDisconnected");
        mSessionStorageService = null;
    }

    /**
     * Callers shown here invoke it under the lock on this. The default passed to getBytes is the
     * codec's encoding of true under the same key. Each pass handles one handler until the queue
     * empties or the stored value matches true under the codec; handlers left in the queue stay
     * there for a later drain.
     */
    public void performQueuedIntents() {
        KeyValueStorage storage = TermiusStorage.getInstance().getKeyValueStorage();
        // Built once per call, because the same default serves every re-read inside the loop.
        byte[] defaultValue = SecureFlagCodec.encode(true, "6170705F6C6F636B6564").getBytes(AppCharsets.DEFAULT);
        // The stored value is re-read before each handler; handling stops once it matches.
        while (!mIntentHandlerBlockingQueue.isEmpty()
                && !SecureFlagCodec.matches(new String(storage.getBytes("6170705F6C6F636B6564", defaultValue),
                AppCharsets.DEFAULT), "6170705F6C6F636B6564", true)) {
            // Poll never blocks and yields null if the queue was emptied in the meantime, hence
            // the null check below.
            SshNavigationDrawerActivity.IntentRouter intentRouter = mIntentHandlerBlockingQueue.poll();
            if (intentRouter != null) {
                intentRouter.handleIntentActions();
            }
        }
    }

    /**
     * Like the other forwarding methods, this one does nothing while no service is bound.
     */
    public void putSnippetExecutionResult(int connectionId, SnippetExecutionResult snippetExecutionResult) {
        if (mSessionStorageService != null) {
            mSessionStorageService.putSnippetExecutionResult(connectionId, snippetExecutionResult);
        }
    }

    /**
     * Asks the bound service to show its notification; does nothing while unbound.
     */
    public void startForeground() {
        if (mSessionStorageService != null) {
            mSessionStorageService.openNotification();
        }
    }

    /**
     * The static foreground flag is cleared even when no service is bound, before the notification
     * is closed.
     */
    public void stopForeground() {
        SessionStorageService.isForegroundServiceStarted = false;
        if (mSessionStorageService != null) {
            mSessionStorageService.closeNotification();
        }
    }

    /**
     * Unbinds only while a service reference is held, so calling this after a disconnect is a
     * no-op. The reference stays: the started service outlives the binding while sessions run.
     */
    public void unbindService(Context context) {
        if (mSessionStorageService != null) {
            RaceLogger.log(mSessionManagerLogger, "SessionManager", "unbindService");
            context.unbindService(this);
        }
    }

    /**
     * Replaces the service's stored ActiveConnection for this id; ignored while unbound.
     */
    public void updateActiveConnection(int connectionId, ActiveConnection activeConnection) {
        if (mSessionStorageService != null) {
            mSessionStorageService.updateActiveConnection(connectionId, activeConnection);
        }
    }

    /**
     * Passes the connection count on to the service's notification; ignored while unbound.
     */
    public void updateNotification(int connectionCount) {
        if (mSessionStorageService != null) {
            mSessionStorageService.updateNotification(connectionCount);
        }
    }

    /**
     * Posted on the default EventBus once the reference is set, so subscribers can call the
     * forwarding methods and reach the service. As an inner class, each instance holds a reference
     * to the manager.
     */
    public class OnSessionStorageServiceConnectedEvent {
    }
}
