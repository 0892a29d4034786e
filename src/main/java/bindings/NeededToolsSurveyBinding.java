/*
 * Holds a needed-tools survey's six toggle buttons and its next and skip buttons, looked up once
 * by id in an inflated layout. It does not implement ViewBinding, and its root is a plain View, so
 * any root type is accepted. Only the root itself is checked. findViewById gives null for an id
 * the layout lacks, so a missing button shows up as a null field only when it is used.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import com.server.auditor.ssh.client.R;

/** View binding of layout needed_tools_survey: the needed tools question's toggles and its buttons. */
public final class NeededToolsSurveyBinding {

    private final View rootView;
    public final ToggleButton jumpHostsButton;
    public final ToggleButton agentForwardingButton;
    public final ToggleButton httpSocksProxyButton;
    public final ToggleButton serialCableButton;
    public final ToggleButton sshCertificatesButton;
    public final ToggleButton fido2KeysButton;
    public final Button nextButton;
    public final Button skipButton;

    private NeededToolsSurveyBinding(View rootView) {
        this.rootView = rootView;
        // Any of these fields is null when the layout lacks that id, because the constructor
        // checks none of them.
        this.jumpHostsButton = rootView.findViewById(R.id.jump_hosts_button);
        this.agentForwardingButton = rootView.findViewById(R.id.agent_forwarding_button);
        this.httpSocksProxyButton = rootView.findViewById(R.id.http_socks_proxy_button);
        this.serialCableButton = rootView.findViewById(R.id.serial_cable_button);
        this.sshCertificatesButton = rootView.findViewById(R.id.ssh_certificates_button);
        this.fido2KeysButton = rootView.findViewById(R.id.fido2_keys_button);
        this.nextButton = rootView.findViewById(R.id.next_button);
        this.skipButton = rootView.findViewById(R.id.skip_button);
    }

    public View getRoot() {
        return rootView;
    }

    /**
     * parent must not be null when attachToParent is true, since addView is called on it.
     */
    public static NeededToolsSurveyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.needed_tools_survey, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NeededToolsSurveyBinding bind(View rootView) {
        // Only a null root is refused, and the message names the argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new NeededToolsSurveyBinding(rootView);
    }
}
