/*
 * The presenter drives the chain editor only through these calls; ChainHostEditViewState decides
 * which of them a re-created view sees again.
 */
package com.server.auditor.ssh.client.contracts;

import android.text.SpannableStringBuilder;

import com.server.auditor.ssh.client.models.ChainingHost;

import java.util.ArrayList;

import moxy.MvpView;
import os.OsModel.OsModelType;

/**
 * The jump-host chain editor: the chain's hosts in order, the final host they lead to, and the
 * buttons that add a host, save the chain or leave without it.
 */
public interface ChainHostEditView extends MvpView {

    void initUi();

    void setTitle(SpannableStringBuilder title);

    void setOsIcon(OsModelType osModelType);

    /**
     * Takes the final host's name as plain text, while setTitle takes styled text.
     */
    void showFinalHostName(String finalHostName);

    void showHosts(ArrayList<ChainingHost> hosts);

    void refreshChains();

    void openSelectHost(long[] filteredHostId);

    void finishWithChain(ChainingHost chain);

    void cancelAndClose();
}
