/*
 * Declares what the editor's presenter can ask of its screen; every method returns nothing, since
 * each call becomes a moxy command that the view state either keeps per tag or runs once.
 */
package com.server.auditor.ssh.client.contracts.views.biometrickeys

import app.evletec.ListItem
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import moxy.MvpView

/**
 * The biometric key editor (EditBiometricKeyScreen, driven by EditBiometricSshKeyPresenter): the
 * key's fields, its certificate panel, the hosts it is attached to, and the menus, sheets and
 * navigation it opens. EditBiometricKeyViewState keeps the field state for a re-created view and
 * runs menus, dialogs and navigation once.
 */
interface EditBiometricKeyView : MvpView {
    /**
     * Kept under a single tag, so a re-created screen gets only the last binding.
     */
    fun bindKey(alias: String, publicKey: String, dateTime: String, upgradeRequired: Boolean)
    fun setVaultSelectorVisible(visible: Boolean)
    fun setAddCertificateVisible(visible: Boolean)
    fun setCertificateState(visible: Boolean, upgradeRequired: Boolean)
    fun setCertificate(certificate: String)
    fun setCertificateVisible(visible: Boolean)
    fun bindExpiration(time: Long?)
    fun setPrivateKeyIconBackground(unknown: Boolean)
    fun setPanelVisible(visible: Boolean)
    fun setContainers(containers: List<ListItem>)
    /**
     * Kept rather than run once, so the last expand state replays to a re-created screen.
     */
    fun animateCertificateExpand(isMaximized: Boolean)
    fun showPublicKeyPanel()
    fun hidePublicKeyPanel()
    fun showPrivateKeyPanel()
    /**
     * Shares its kept tag with showPrivateKeyPanel, so the later of the two is what replays.
     */
    fun hideCertificatePanel()

    fun showRequiredFieldError()
    fun showAlreadyExistsError()
    /**
     * Runs once; the model stays captured in the queued command until a screen attaches.
     */
    fun showKeyDetails(sshKeyDBModel: SshKeyDBModel)
    fun showDiscardDialog()
    fun showDeleteKeyDialog()
    fun navigateToHostSelector()
    fun navigateToCertificate(certificate: String)
    fun launchKeyChooser()
    fun exportPublicKey(title: String, publicKey: String)
    fun sendKeyByEmail(title: String, publicKey: String)
    fun showShareKeySheet(isAnotherTeam: Boolean, title: String, upgradeRequired: Boolean)
    fun showAddCertificateSheet()
    fun showPrivateKeyMenu(upgradeRequired: Boolean)
    fun showPublicKeyMenu()
    fun showMoreMenu()
    fun openOnboarding()
    fun finishCancelled()
    fun finishWithKeyId(keyIdResult: Long)
}
