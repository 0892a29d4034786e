/*
 * Relays requests for a connection-progress screen to its Moxy view state. Each public method
 * launches one coroutine in presenterScope that makes the matching view-state call, and keeps no
 * state of its own.
 */
package com.server.auditor.ssh.client.debug

import kotlinx.coroutines.launch
import moxy.MvpPresenter
import moxy.presenterScope

class ConnectionProgressPrototypePresenter : MvpPresenter<ConnectionProgressView>() {
    fun startConnecting() {
        // The methods below use the same pattern and impose no call order, so callers decide the
        // sequence of states.
        presenterScope.launch { viewState.startConnecting() }
    }

    fun finishConnecting() {
        presenterScope.launch { viewState.finishConnecting() }
    }

    fun showConnectionError() {
        presenterScope.launch { viewState.showConnectionError() }
    }

    fun showConnectionSuccess() {
        presenterScope.launch { viewState.showConnectionSuccess() }
    }

    fun showRetryPrompt() {
        presenterScope.launch { viewState.showRetryPrompt() }
    }

    fun showConnectionLog() {
        presenterScope.launch { viewState.showConnectionLog() }
    }

    fun showPasswordPrompt() {
        presenterScope.launch { viewState.showPasswordPrompt() }
    }

    fun showKeyPrompt() {
        presenterScope.launch { viewState.showKeyPrompt() }
    }

    fun showCancelled() {
        presenterScope.launch { viewState.showCancelled() }
    }

    /**
     * Moxy calls this only on the first attach, so initView is not repeated when the view is
     * recreated.
     */
    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.initView()
    }
}
