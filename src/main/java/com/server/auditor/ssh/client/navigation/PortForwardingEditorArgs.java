/*
 * Wraps one PortForwardingWizardData as flow arguments: build it through the Builder and hand
 * toBundle() to the navigation call. The data is Parcelable, so putParcelable carries it in the
 * bundle, and a null wizard data becomes a null entry under the key.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;

import com.server.auditor.ssh.client.navigation.portforwardingwizard.PortForwardingWizardData;

/**
 * The arguments of the port-forwarding rule editor flow: the rule to edit, as the wizard's data,
 * under the wizard screens' argument name "wizardData".
 */
public final class PortForwardingEditorArgs {

    private final PortForwardingWizardData wizardData;

    private PortForwardingEditorArgs(PortForwardingWizardData wizardData) {
        this.wizardData = wizardData;
    }

    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        bundle.putParcelable("wizardData", wizardData);
        return bundle;
    }

    public static final class Builder {
        private final PortForwardingWizardData wizardData;

        public Builder(PortForwardingWizardData wizardData) {
            this.wizardData = wizardData;
        }

        public PortForwardingEditorArgs build() {
            return new PortForwardingEditorArgs(wizardData);
        }
    }
}
