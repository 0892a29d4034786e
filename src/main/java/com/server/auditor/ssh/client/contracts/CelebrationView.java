/*
 * View contract a presenter uses to drive a celebration screen: set up with a date, play confetti,
 * close.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.MvpView;

public interface CelebrationView extends MvpView {

    void playConfettiAnimation();

    void initView(Calendar today);

    void closeFlow();
}
