/*
 * Sets the contract between the setup check view and its presenter. The view reports that it was
 * created and that Do it later was tapped. The presenter drives progress, the later option and
 * completion on the view.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

/** The step of the move to the new encryption scheme that checks the account's setup. */
interface NewCryptoPresenter {

    interface NewCryptoPresenterView {
        fun showProgressIndicator()
        fun showDoItLaterOption()
        fun hideDoItLaterButton()
        fun showProgressComplete()
    }

    fun onCheckingSetupViewCreated(view: NewCryptoPresenterView)

    fun onDoItLaterClick()
}
