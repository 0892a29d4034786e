/*
 * Drives the multikey promotion screen: the first attach initialises the view, and each of two
 * user actions launches on presenterScope to either navigate up or show more about multikey.
 */
package com.server.auditor.ssh.client.presenters

import com.server.auditor.ssh.client.contracts.MultikeyPromotionView

import kotlinx.coroutines.launch

import moxy.MvpPresenter
import moxy.presenterScope

class MultikeyPromotionPresenter : MvpPresenter<MultikeyPromotionView>() {

    override fun onFirstViewAttach() {
        viewState.initView()
    }

    fun showPromotion() {
        presenterScope.launch {
            viewState.navigateUp()
        }
    }

    fun showPromotionInfo() {
        presenterScope.launch {
            viewState.showMoreAboutMultikey()
        }
    }
}
