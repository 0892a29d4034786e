/*
 * Screen contract for setting up a trial-completion flow step, playing confetti and closing the
 * flow.
 */
package com.server.auditor.ssh.client.contracts.trials;

import moxy.MvpView;

public interface TrialCompletionView extends MvpView {
    void initView(int flowStep);
    void playConfettiAnimation();
    void closeFlow();
}
