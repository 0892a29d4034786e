/*
 * Implements the view contract by wrapping each call in a ViewCommand that carries a tag and a
 * moxy strategy, then handing it to apply: the command is queued, run directly on every attached
 * view, and passed to afterApply. keep uses AddToEndSingleTagStrategy, so a new call drops the
 * queued command with the same tag and the latest call of each tag replays on attach. once uses
 * OneExecutionStateStrategy, so the command leaves the queue after running, or waits there while
 * no view is attached. Tag strings matter only for kept calls, where two methods with one tag
 * replace each other.
 */
package com.server.auditor.ssh.client.contracts.views.biometrickeys;

import com.server.auditor.ssh.client.database.models.SshKeyDBModel;

import java.util.List;

import app.evletec.ListItem;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.AddToEndSingleTagStrategy;
import moxy.viewstate.strategy.OneExecutionStateStrategy;
import moxy.viewstate.strategy.StateStrategy;

/**
 * Moxy view state for EditBiometricKeyView: the key's fields and panels are kept (the latest call
 * of each kind; a show and its hide share one kind) and replayed to a re-created view; menus,
 * sheets, dialogs, navigation and finishing run once.
 */
public class EditBiometricKeyViewState extends MvpViewState<EditBiometricKeyView> implements EditBiometricKeyView {

    /**
     * One deferred call on a view; the same lambda serves both the direct run and the queued
     * command's replay.
     */
    private interface Call {
        void on(EditBiometricKeyView view);
    }

    private void apply(String tag, Class<? extends StateStrategy> strategy, Call call) {
        // The command's apply is what moxy calls when it replays the queue to a view that attaches
        // later.
        ViewCommand<EditBiometricKeyView> command = new ViewCommand<EditBiometricKeyView>(tag, strategy) {
            @Override
            public void apply(EditBiometricKeyView view) {
                call.on(view);
            }
        };
        viewCommands.beforeApply(command);
        // With no view attached the command stays queued, and afterApply is skipped so a once
        // command is not dropped before it has run.
        if (hasNotView()) return;
        for (EditBiometricKeyView view : views) {
            // Attached views get the call directly rather than through command.apply; both reach
            // the same lambda.
            call.on(view);
        }
        // For kept commands this leaves the queue as it is; for once commands it removes the
        // command just run.
        viewCommands.afterApply(command);
    }

    /**
     * Each tag holds at most one queued command: a repeat call replaces the earlier one, e.g.
     * bindExpiration(10) then bindExpiration(null) replays only the null.
     */
    private void keep(String tag, Call call) {
        apply(tag, AddToEndSingleTagStrategy.class, call);
    }

    /**
     * Each call is queued on its own, so two calls made while no view is attached both run when
     * one attaches.
     */
    private void once(String tag, Call call) {
        apply(tag, OneExecutionStateStrategy.class, call);
    }

    @Override
    public void bindKey(String alias, String publicKey, String dateTime, boolean upgradeRequired) {
        keep("bindKey", view -> view.bindKey(alias, publicKey, dateTime, upgradeRequired));
    }

    @Override
    public void setVaultSelectorVisible(boolean visible) {
        keep("vaultSelector", view -> view.setVaultSelectorVisible(visible));
    }

    @Override
    public void setAddCertificateVisible(boolean visible) {
        keep("addCertificate", view -> view.setAddCertificateVisible(visible));
    }

    @Override
    public void setCertificateState(boolean visible, boolean upgradeRequired) {
        keep("certificateState", view -> view.setCertificateState(visible, upgradeRequired));
    }

    @Override
    public void setCertificate(String certificate) {
        keep("certificate", view -> view.setCertificate(certificate));
    }

    @Override
    public void setCertificateVisible(boolean visible) {
        keep("certificateVisible", view -> view.setCertificateVisible(visible));
    }

    @Override
    public void bindExpiration(Long time) {
        keep("expiration", view -> view.bindExpiration(time));
    }

    @Override
    public void setPrivateKeyIconBackground(boolean unknown) {
        keep("iconBackground", view -> view.setPrivateKeyIconBackground(unknown));
    }

    @Override
    public void setPanelVisible(boolean visible) {
        keep("panel", view -> view.setPanelVisible(visible));
    }

    @Override
    public void setContainers(List<? extends ListItem> containers) {
        // The lambda captures the list reference, so a change made to that list before replay
        // shows in the replayed call.
        keep("containers", view -> view.setContainers(containers));
    }

    @Override
    public void animateCertificateExpand(boolean isMaximized) {
        keep("expand", view -> view.animateCertificateExpand(isMaximized));
    }

    @Override
    public void showPublicKeyPanel() {
        // Shares the publicKeyPanel tag with hidePublicKeyPanel, so a re-created view gets only
        // the last of show or hide.
        keep("publicKeyPanel", EditBiometricKeyView::showPublicKeyPanel);
    }

    @Override
    public void hidePublicKeyPanel() {
        keep("publicKeyPanel", EditBiometricKeyView::hidePublicKeyPanel);
    }

    @Override
    public void showPrivateKeyPanel() {
        // Shares the certificatePanel tag with hideCertificatePanel, so the later of the two is
        // the one replayed.
        keep("certificatePanel", EditBiometricKeyView::showPrivateKeyPanel);
    }

    @Override
    public void hideCertificatePanel() {
        keep("certificatePanel", EditBiometricKeyView::hideCertificatePanel);
    }

    @Override
    public void showRequiredFieldError() {
        once("showRequiredFieldError", EditBiometricKeyView::showRequiredFieldError);
    }

    @Override
    public void showAlreadyExistsError() {
        once("showAlreadyExistsError", EditBiometricKeyView::showAlreadyExistsError);
    }

    @Override
    public void showKeyDetails(SshKeyDBModel sshKeyDBModel) {
        once("showKeyDetails", view -> view.showKeyDetails(sshKeyDBModel));
    }

    @Override
    public void showDiscardDialog() {
        once("showDiscardDialog", EditBiometricKeyView::showDiscardDialog);
    }

    @Override
    public void showDeleteKeyDialog() {
        once("showDeleteKeyDialog", EditBiometricKeyView::showDeleteKeyDialog);
    }

    @Override
    public void navigateToHostSelector() {
        once("navigateToHostSelector", EditBiometricKeyView::navigateToHostSelector);
    }

    @Override
    public void navigateToCertificate(String certificate) {
        once("navigateToCertificate", view -> view.navigateToCertificate(certificate));
    }

    @Override
    public void launchKeyChooser() {
        once("launchKeyChooser", EditBiometricKeyView::launchKeyChooser);
    }

    @Override
    public void exportPublicKey(String title, String publicKey) {
        once("exportPublicKey", view -> view.exportPublicKey(title, publicKey));
    }

    @Override
    public void sendKeyByEmail(String title, String publicKey) {
        once("sendKeyByEmail", view -> view.sendKeyByEmail(title, publicKey));
    }

    @Override
    public void showShareKeySheet(boolean isAnotherTeam, String title, boolean upgradeRequired) {
        once("showShareKeySheet", view -> view.showShareKeySheet(isAnotherTeam, title, upgradeRequired));
    }

    @Override
    public void showAddCertificateSheet() {
        once("showAddCertificateSheet", EditBiometricKeyView::showAddCertificateSheet);
    }

    @Override
    public void showPrivateKeyMenu(boolean upgradeRequired) {
        once("showPrivateKeyMenu", view -> view.showPrivateKeyMenu(upgradeRequired));
    }

    @Override
    public void showPublicKeyMenu() {
        once("showPublicKeyMenu", EditBiometricKeyView::showPublicKeyMenu);
    }

    @Override
    public void showMoreMenu() {
        once("showMoreMenu", EditBiometricKeyView::showMoreMenu);
    }

    @Override
    public void openOnboarding() {
        once("openOnboarding", EditBiometricKeyView::openOnboarding);
    }

    @Override
    public void finishCancelled() {
        once("finishCancelled", EditBiometricKeyView::finishCancelled);
    }

    @Override
    public void finishWithKeyId(long keyIdResult) {
        // Runs once; with no view attached the finish waits in the queue until one is.
        once("finishWithKeyId", view -> view.finishWithKeyId(keyIdResult));
    }
}
