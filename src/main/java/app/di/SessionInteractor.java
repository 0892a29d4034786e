package app.di;

import com.valmenex.termius.libtermius.wrappers.SessionManager;

/** What the app does with its running sessions when it comes to the foreground. */
public class SessionInteractor {
    private static SessionInteractor instance;

    public static synchronized SessionInteractor getInstance() {
        if (instance == null) {
            instance = new SessionInteractor();
        }
        return instance;
    }

    /** Shows the running sessions in their notification again (nothing when no service is bound). */
    public void showSessions() {
        SessionManager.getInstance().startForeground();
    }
}
