/*
 * Quick connect screen that turns a typed line such as "ssh user@host -p 2222" into a terminal
 * session. Every text change re-parses the input into the uri field, filters the suggestions child
 * fragment, and enables the Connect button only while uri is non-null. The button or the editor
 * action then builds an ActiveConnection from uri and enqueues a terminal session, reporting the
 * started session id to the SessionListener. The fragment is registered on EventBus from onCreate
 * to onDestroy and forwards SessionCreatedEvent to the same listener on the UI thread. It also
 * posts its own view state when the view is created and destroyed.
 */
package quickconnect;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import events.QuickConnectStateEvent;

import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.ActiveConnection;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import base.LayoutUtil;
import base.TransferCallbacks;

import callbacks.StartSessionCallback;

import app.hosttype.HostType;

import java.net.URI;

import app.sharing.util.SimpleTextWatcher;
import app.sharing.util.UriUtils;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pages.TabPage;

import sessionevents.SessionCreatedEvent;

import suggestionmodels.SuggestionItem;

import suggestions.SuggestionsFragment;

public class QuickConnectFragment extends TransferCallbacks implements TabPage {
    /**
     * These prefixes are rewritten into a URI scheme only when followed by a space; any other
     * input gets the placeholder scheme none.
     */
    private static final String[] SCHEMES = {"ssh", "mosh", "telnet"};
    protected EditText quickConnectEdit;
    private SessionListener listener;
    /**
     * Last successful parse of the text, or null. It is read by the Connect button and the editor
     * action and recomputed on every text change.
     */
    private URI uri;
    private final SuggestionsFragment suggestions = new SuggestionsFragment();
    /**
     * Flips to true on the first text change only, so the suggestions fragment is told just once
     * that input has started.
     */
    private boolean userEdited = false;

    public interface SessionListener {
        void onConnectionReady(Connection connection);

        void onSessionStarted(int sessionId, Connection connection);
    }

    private void setupSuggestions() {
        this.suggestions.setSuggestionsEnabled(isSuggestionsEnabled());
        this.suggestions.setCallback(new SuggestionsFragment.Callback() {
            // Moves the cursor after the filled text so the user can keep typing.
            private void showText(CharSequence charSequence) {
                QuickConnectFragment.this.quickConnectEdit.setText(charSequence);
                QuickConnectFragment.this.quickConnectEdit.setSelection(QuickConnectFragment.this.quickConnectEdit.getText().length());
                QuickConnectFragment.this.quickConnectEdit.requestFocus();
            }

            @Override
            public void onFillSuggestion(SuggestionItem item) {
                showText(item.getText());
            }

            @Override
            public void onSuggestionClicked(SuggestionItem item) {
                // A suggestion without a stored connection only fills the text. One with a
                // connection starts a session at once, with no parsing.
                if (item.getConnection() == null) {
                    showText(item.getText());
                } else {
                    QuickConnectFragment.this.startSession(item.getConnection());
                }
            }
        });
        // The suggestions fragment goes into R.id.suggestion_container. onCreateView runs this
        // before setupViews.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.suggestion_container, this.suggestions);
        transaction.commit();
    }

    private void hideKeyboard() {
        // Returns early when the fragment has no view or is not visible, since the window token
        // comes from getView().
        if (getView() == null || !isVisible()) {
            return;
        }
        ((InputMethodManager) getActivity().getSystemService("input_method")).hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    private void startSession(final Connection connection) {
        hideKeyboard();
        // Clearing the text fires the text watcher, which parses the empty input to null and
        // disables the Connect button before the session is enqueued.
        this.quickConnectEdit.setText((CharSequence) null);
        TerminalConnectionManager.enqueueStartTerminalSession(connection, new StartSessionCallback() {
            @Override
            public void onStarted(int sessionId) {
                if (QuickConnectFragment.this.listener != null) {
                    QuickConnectFragment.this.listener.onSessionStarted(sessionId, connection);
                }
            }
        });
    }

    private ActiveConnection buildConnection(URI uri) {
        ActiveConnection activeConnection;
        // Used only by the recognised-scheme branch; the fallback branch works out its own
        // defaults.
        int portOrDefault = getPortOrDefault(uri);
        ActiveConnection activeConnection2 = new ActiveConnection(uri.getHost());
        // User info becomes a username-only identity; without it, no identity is attached.
        Identity identity = uri.getUserInfo() != null ? new Identity(uri.getUserInfo(), null, null, false) : null;
        ConnectionRemoteProperties sshProperties = uri.getScheme().equals("ssh") ? new SshProperties() : uri.getScheme().equals("mosh") ? new SshProperties() : uri.getScheme().equals("telnet") ? new TelnetProperties() : null;
        if (sshProperties != null) {
            sshProperties.setPort(portOrDefault);
            sshProperties.setIdentity(identity);
            if (uri.getScheme().equals("mosh")) {
                ((SshProperties) sshProperties).setUseMosh(Boolean.TRUE);
                activeConnection2.setConfig(HostType.ssh, sshProperties);
                activeConnection2.setConfig(HostType.telnet, new TelnetProperties());
                activeConnection = activeConnection2;
            } else {
                activeConnection = activeConnection2;
                activeConnection.setConfig(HostType.getConnectionType(uri.getScheme()), sshProperties);
            }
        } else {
            // With no recognised scheme both SSH (22 unless a port is given) and telnet (23 unless
            // a port is given) are configured with the same identity, so either protocol can be
            // chosen later.
            SshProperties sshProperties2 = new SshProperties();
            sshProperties2.setUseMosh(Boolean.FALSE);
            sshProperties2.setPort(uri.getPort() > 0 ? uri.getPort() : 22);
            sshProperties2.setIdentity(identity);
            activeConnection2.setConfig(HostType.ssh, sshProperties2);
            TelnetProperties telnetProperties = new TelnetProperties();
            telnetProperties.setPort(uri.getPort() > 0 ? uri.getPort() : 23);
            telnetProperties.setIdentity(identity);
            activeConnection2.setConfig(HostType.telnet, telnetProperties);
            activeConnection = activeConnection2;
        }
        return activeConnection;
    }

    private URI toUri(String input) {
        try {
            return URI.create(input.replaceFirst(" -p ?", ":").trim());
        } catch (Exception unused) {
            return null;
        }
    }

    private String appendSpace(String str) {
        return str + " ";
    }

    private EditText setupEditText(LinearLayout view, final View view2) {
        this.quickConnectEdit = (EditText) view.findViewById(R.id.quick_connect_edit_text);
        this.quickConnectEdit.requestFocus();
        ((InputMethodManager) getContext().getSystemService("input_method")).displayCompletions(this.quickConnectEdit, new CompletionInfo[]{new CompletionInfo(1L, 0, "ssh"), new CompletionInfo(2L, 0, "telnet"), new CompletionInfo(3L, 0, "mosh")});
        this.quickConnectEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // A session starts only when the key event or action matches these codes and the
                // current text has already parsed to a URI; otherwise nothing is launched.
                if (((keyEvent != null && keyEvent.getKeyCode() == 66) || actionId == 6) && QuickConnectFragment.this.uri != null) {
                    QuickConnectFragment quickConnectFragment = QuickConnectFragment.this;
                    quickConnectFragment.startSession(quickConnectFragment.buildConnection(quickConnectFragment.uri));
                    return false;
                }
                return true;
            }
        });
        this.quickConnectEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                boolean enabled;
                if (!QuickConnectFragment.this.userEdited) {
                    QuickConnectFragment.this.userEdited = true;
                    QuickConnectFragment.this.suggestions.setInputStarted(true);
                }
                QuickConnectFragment.this.suggestions.filter(editable.toString());
                QuickConnectFragment quickConnectFragment = QuickConnectFragment.this;
                // Parsing on every change keeps uri in step with the text, so the Connect button
                // and the editor action use the latest input.
                quickConnectFragment.uri = quickConnectFragment.parseInput(editable.toString());
                View view3 = view2;
                if (view3 != null) {
                    if (QuickConnectFragment.this.uri == null) {
                        enabled = false;
                    } else {
                        enabled = true;
                    }
                    view3.setEnabled(enabled);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }
        });
        return this.quickConnectEdit;
    }

    private void setupViews(View view) {
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.quickConnectLinearLayout);
        final Button button = (Button) view.findViewById(R.id.buttonConnect);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                if (QuickConnectFragment.this.uri != null) {
                    QuickConnectFragment quickConnectFragment = QuickConnectFragment.this;
                    quickConnectFragment.startSession(quickConnectFragment.buildConnection(quickConnectFragment.uri));
                }
            }
        });
        // Must run before the extra watcher below, because setupEditText assigns quickConnectEdit.
        setupEditText(linearLayout, button);
        this.quickConnectEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The button colour depends only on whether the text is empty, while its enabled
                // state follows the parse result.
                if (charSequence.length() > 0) {
                    button.setTextColor(QuickConnectFragment.this.getActivity().getResources().getColor(R.color.terminal_connect_button_text_color));
                } else {
                    button.setTextColor(QuickConnectFragment.this.getActivity().getResources().getColor(R.color.palette_black_4));
                }
            }
        });
    }

    private void showKeyboard() {
        ((InputMethodManager) getContext().getSystemService("input_method")).toggleSoftInput(2, 1);
    }

    private URI parseInput(String input) {
        String normalizeScheme = normalizeScheme(input, "none");
        URI uri = toUri(normalizeScheme);
        // Legacy parsing is tried only for input starting with "telnet ", since only then does the
        // normalised text start with telnet.
        if ((uri == null || TextUtils.isEmpty(uri.getHost()) || uri.toString().contains(" ") || !UriUtils.isValid(uri)) && normalizeScheme.startsWith("telnet")) {
            uri = parseLegacyInput(input);
        }
        // A URI without a host, such as the one from empty input, counts as unparsed.
        if (uri == null || TextUtils.isEmpty(uri.getHost())) {
            return null;
        }
        return uri;
    }

    private int getPortOrDefault(URI uri) {
        // getPort is -1 when no port is given, so ssh and mosh fall back to 22 and every other
        // scheme to 23.
        int i = !uri.getScheme().equals("ssh") && !uri.getScheme().equals("mosh") ? 23 : 22;
        return uri.getPort() > 0 ? uri.getPort() : i;
    }

    private String normalizeScheme(String input, String defaultScheme) {
        for (String scheme : SCHEMES) {
            if (input.startsWith(appendSpace(scheme))) {
                // Replaces the first run of whitespace, the one after the scheme, with "://".
                return input.replaceFirst("\\s+", "://");
            }
        }
        return String.format("%s://%s", defaultScheme, input);
    }

    // Handles "telnet host [port]" and "telnet -l user host [port]".
    private URI parseLegacyInput(String input) {
        URI uri = null;
        try {
            // Example: "telnet -l admin box 2323" splits into five tokens and builds a URI from
            // host box, user admin and port 2323. Other token counts, or a four- or five-token
            // line without -l, give null.
            String[] split = input.split("\\s+");
            if (split.length == 2) {
                uri = UriUtils.buildUri(split[1], null, 23);
            } else if (split.length == 3) {
                uri = UriUtils.buildUri(split[1], null, Integer.parseInt(split[2]));
            } else if (split.length == 4 && split[1].trim().equals("-l")) {
                uri = UriUtils.buildUri(split[3], split[2], 23);
            } else if (split.length == 5 && split[1].trim().equals("-l")) {
                uri = UriUtils.buildUri(split[3], split[2], Integer.parseInt(split[4]));
            }
            return uri;
        } catch (Exception unused) {
            return null;
        }
    }

    @Override
    public boolean handleAction(int action) {
        // No tab actions are handled by this page.
        return false;
    }

    @Override
    public void onShown() {
        this.suggestions.notifyShown();
    }

    @Override
    public int getTitleResId() {
        return R.string.quick_connect_title;
    }

    @Override
    protected View wrapWithBackground(View view) {
        View inflate = View.inflate(getActivity(), R.layout.base_fragment_with_bg, null);
        ViewGroup viewGroup = (ViewGroup) inflate.findViewById(R.id.content_frame);
        viewGroup.addView(view);
        // When the without_bg argument is set, the content frame is widened and the margins and
        // background are skipped.
        if (getArguments() != null && getArguments().getBoolean("without_bg")) {
            ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
            layoutParams.width = -1;
            viewGroup.setLayoutParams(layoutParams);
        } else {
            LayoutUtil.applyContentMargins(inflate, viewGroup, R.dimen.layout_util_no_top_margin);
            LayoutUtil.applyBackground(inflate);
        }
        return inflate;
    }

    @Override
    public void onHidden() {
        this.suggestions.notifyHidden();
    }

    protected boolean isFocusOnResume() {
        // When true, onResume brings up the soft keyboard.
        return true;
    }

    protected boolean isSuggestionsEnabled() {
        // Passed to the suggestions fragment in setupSuggestions. It is false here, so suggestions
        // stay disabled unless an override returns true.
        return false;
    }

    protected void postVisibilityEvent(boolean viewDestroyed) {
        // Posted with false after the view is created and with true once it is destroyed.
        EventBus.getDefault().post(new QuickConnectStateEvent(viewDestroyed));
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registration lasts until onDestroy, so SessionCreatedEvent can arrive while the view is
        // gone.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        View inflate = layoutInflater.inflate(R.layout.quick_connect, viewGroup, false);
        setupSuggestions();
        setupViews(inflate);
        // Announces the view before returning it; onDestroyView posts the matching true.
        postVisibilityEvent(false);
        return wrapWithBackground(inflate);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        postVisibilityEvent(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFocusOnResume()) {
            // Deferred through the edit text's message queue rather than called directly. Relies
            // on onCreateView having set quickConnectEdit.
            this.quickConnectEdit.post(new Runnable() {
                @Override
                public final void run() {
                    QuickConnectFragment.this.showKeyboard();
                }
            });
        }
    }

    @Subscribe
    public void onSessionCreated(final SessionCreatedEvent event) {
        // Events may arrive on another thread, so the listener is called on the UI thread. A null
        // listener drops the event.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (QuickConnectFragment.this.listener != null) {
                    QuickConnectFragment.this.listener.onConnectionReady(event.connection);
                }
            }
        });
    }

    public void setListener(SessionListener sessionListener) {
        // The listener may be null or replaced at any time; both callbacks check it when they
        // fire.
        this.listener = sessionListener;
    }
}
