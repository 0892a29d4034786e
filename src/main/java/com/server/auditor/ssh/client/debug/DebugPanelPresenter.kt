/*
 * Backs a debug panel built on Moxy. Each panel action launches a coroutine in presenterScope that
 * either writes a preference, sync mode or flag, or runs sync or reload work on Dispatchers.IO and
 * then tells the view to refresh or hide progress. onFirstViewAttach pushes the initial sync mode,
 * data-shared values and helper state. attachView re-sends the welcome flag, shared state and
 * debug flag on every attach. The debug flag lives in the companion, so it is shared across
 * presenter instances.
 */
package com.server.auditor.ssh.client.debug

import androidx.core.content.edit

import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.interactors.DataSharedInteractor
import com.server.auditor.ssh.client.presenters.account.WelcomeScreenPresenter

import app.di.AdapterLocator

import app.evletec.SharingHelper

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import moxy.MvpPresenter
import moxy.presenterScope

import settings.ActionBarBinding

class DebugPanelPresenter : MvpPresenter<DebugPanelView>() {

    companion object {

        /**
         * Changes only the in-memory flag; the view sees the new value on the next attachView.
         */
        fun setDebugFlag(enabled: Boolean) {
            debugEnabled = enabled
        }

        // Shared across presenter instances so the flag survives reopening the panel
        private var debugEnabled = false

    }

    private val termiusStorage = TermiusStorage.getInstance()
    private val preferences = termiusStorage.preferences
    private val debugHelper = ActionBarBinding(TermiusStorage.getInstance().preferences)
    private val storageHelper = DataSharedInteractor(termiusStorage)
    /**
     * Groups eleven API adapters and eleven DB adapters for the same entity kinds in matching
     * order; sync and syncWithRefresh below act on this whole set.
     */
    private val adapters = AdapterSet(
        AdapterLocator.getInstance().getGroupApi(),
        AdapterLocator.getInstance().getHostsApi(),
        AdapterLocator.getInstance().getSshConfigApi(),
        AdapterLocator.getInstance().getTelnetConfigApi(),
        AdapterLocator.getInstance().getIdentityApi(),
        AdapterLocator.getInstance().getSshKeyApi(),
        AdapterLocator.getInstance().getSshConfigIdentityApi(),
        AdapterLocator.getInstance().getSharedSshConfigIdentityApi(),
        AdapterLocator.getInstance().getTelnetConfigIdentityApi(),
        AdapterLocator.getInstance().getSharedTelnetConfigIdentityApi(),
        AdapterLocator.getInstance().getProxyApi(),
        AdapterLocator.getInstance().getGroupDb(),
        AdapterLocator.getInstance().getHostsDb(),
        AdapterLocator.getInstance().getSshConfigDb(),
        AdapterLocator.getInstance().getTelnetConfigDb(),
        AdapterLocator.getInstance().getIdentityDb(),
        AdapterLocator.getInstance().getSshKeyDb(),
        AdapterLocator.getInstance().getSshConfigIdentityDb(),
        AdapterLocator.getInstance().getSharedSshConfigIdentityDb(),
        AdapterLocator.getInstance().getTelnetConfigIdentityDb(),
        AdapterLocator.getInstance().getSharedTelnetConfigIdentityDb(),
        AdapterLocator.getInstance().getProxyDb()
    )

    /**
     * Runs on every attach rather than once, so these values are re-read each time the view
     * returns; the welcome flag reads as false while its key is absent.
     */
    override fun attachView(view: DebugPanelView?) {
        super.attachView(view)
        viewState.setWelcomeEnabled(termiusStorage.preferences.getBoolean(WelcomeScreenPresenter.flowName, false))
        viewState.showSharedState(storageHelper.sharedState)
        viewState.setDebugEnabled(debugEnabled)
    }

    fun onDebugIndicatorClick(enabled: Boolean) {

        presenterScope.launch {
            // The displayed debug state is not pushed here, so the view keeps whatever the user
            // toggled until it is reattached.
            setDebugFlag(enabled)
        }

    }

    fun onSyncClick() {
        presenterScope.launch {
            withContext(Dispatchers.IO) {
                // Runs on Dispatchers.IO so the main thread stays free; hideProgress below runs
                // only after sync returns normally.
                adapters.sync()
            }

            viewState.hideProgress()
        }
    }

    fun onSyncModeOneClick() {
        presenterScope.launch {
            // Only stores the mode; the view's displayed sync mode is set once in
            // onFirstViewAttach and is not updated by this call.
            termiusStorage.setSyncMode(1)
        }
    }

    fun onSyncWithRefreshClick() {

        presenterScope.launch {
            withContext(Dispatchers.IO) {
                // Refresh is requested on the main dispatcher only after this IO work finishes, so
                // the view reads the synced data.
                adapters.syncWithRefresh()
            }

            viewState.refresh()
        }
    }

    fun onSyncModeTwoClick() {
        presenterScope.launch {
            termiusStorage.setSyncMode(2)
        }
    }

    fun onSharedStateButtonClick(currentValue: Boolean) {
        presenterScope.launch {
            storageHelper.isEnabled = currentValue
        }
    }

    fun onSyncModeZeroClick() {
        presenterScope.launch {
            termiusStorage.setSyncMode(0)
        }
    }

    fun onSyncWithReloadClick() {

        presenterScope.launch {
            withContext(Dispatchers.IO) {
                // Differs from onReloadClick only in the true argument passed to reloadAllData;
                // both refresh the view afterwards.
                AdapterLocator.getInstance().syncServiceHelper.reloadAllData(true)
            }

            viewState.refresh()
        }

    }

    fun onReloadClick() {
        presenterScope.launch {
            withContext(Dispatchers.IO) {
                AdapterLocator.getInstance().syncServiceHelper.reloadAllData(false)
            }

            viewState.refresh()
        }
    }

    fun onRestartAppClick() {
        presenterScope.launch {
            TermiusApplication.restart()
        }
    }

    fun onDebugIndicatorLongClick() {
        presenterScope.launch {
            viewState.showDebugDialog()
        }
    }

    fun onReFetchDataClick() {
        presenterScope.launch {
            viewState.refresh()
        }
    }

    fun onSharedStateButtonLongClick() {
        presenterScope.launch {
            viewState.showDialog()
        }
    }

    fun reloadDataAfterAuthFailed() {
        presenterScope.launch {
            viewState.hideProgress()
        }
    }

    fun showProgress() {

        presenterScope.launch {
            viewState.showProgress()
        }
    }

    fun saveWelcomeModeValue(enabled: Boolean) {
        presenterScope.launch {
            val preferences = termiusStorage.preferences
            preferences.edit {
                putBoolean(WelcomeScreenPresenter.flowName, enabled)
            }
        }
    }

    fun toggleHelperState(enabled: Boolean) {

        presenterScope.launch {
            // Skips enable or disable when the helper is already in the requested state. For
            // example, enabled = true while isEnabled is true does nothing.
            if (enabled == debugHelper.isEnabled) {
                return@launch
            }

            when(enabled) {
                true -> debugHelper.enable()
                else -> debugHelper.disable()
            }
        }
    }

    fun onHighlightStateButtonClick() {
        presenterScope.launch {
            SharingHelper().reset()
        }
    }

    fun clearDataSharedValue() {
        presenterScope.launch {
            preferences.edit {
                // Removing the key makes later getBoolean reads fall back to false. It also turns
                // onModeSwitchClick(false) into a no-op until a true value rewrites the key.
                remove("was_data_shared")
            }

            viewState.setDataShared(false)
        }
    }

    /**
     * Moxy calls this once per presenter, before attachView, so these values are pushed only on
     * the first attach; a missing "was_data_shared" key reads as false.
     */
    override fun onFirstViewAttach() {
        viewState.initView()
        viewState.setSyncMode(termiusStorage.syncMode)
        val dataSharedValue = preferences.getBoolean("was_data_shared", false)
        viewState.setDataShared(dataSharedValue)
        viewState.setDataSharedEnabled(termiusStorage.dataShared)
        viewState.setDebugHelperState(debugHelper.isEnabled)
    }

    fun onDataSharedClick(newValue: Boolean) {
        presenterScope.launch {
            val currentValue = termiusStorage.dataShared
            // Writes and updates the view only on a real change. A repeated click with the stored
            // value leaves storage untouched.
            if (newValue != currentValue) {
                termiusStorage.setDataShared(newValue)
                viewState.setDataSharedEnabled(newValue)
            }
        }
    }

    fun onModeSwitchClick(newValue: Boolean) {
        presenterScope.launch {
            // A false value is only written when the key is already present
            if (!newValue && !preferences.contains("was_data_shared")) {
                return@launch
            }

            preferences.edit {
                putBoolean("was_data_shared", newValue)
            }
        }
    }
}
