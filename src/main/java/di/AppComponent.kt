package di

import com.server.auditor.ssh.client.app.TermiusStorage

/** App-wide objects the main screen takes, made once on first use. */
object AppComponent {

    val observablePreferences: ObservablePreferences by lazy {
        ObservablePreferences(TermiusStorage.getInstance().preferences)
    }
}
