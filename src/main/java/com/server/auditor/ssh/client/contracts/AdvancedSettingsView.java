/*
 * Declares what a presenter can ask of the advanced settings screen: enable or disable each
 * feature button, initialise, go back, and pass on the checked survey tools.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface AdvancedSettingsView extends MvpView {

    void updateFido2KeysButtonState(boolean enabled);

    void updateAgentForwardingButtonState(boolean enabled);

    void updateJumpHostsButtonState(boolean enabled);

    void updateSshCertificatesButtonState(boolean enabled);

    void initView();

    void navigateBack();

    void sendCheckedNeededToolsInfo(IntroductoryOfferSurvey.NeededTools tools);

    void updateSerialCableButtonState(boolean enabled);

    void updateHttpSocksButtonState(boolean enabled);

}
