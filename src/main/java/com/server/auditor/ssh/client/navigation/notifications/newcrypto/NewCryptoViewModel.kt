/*
 * Serves as both the presenter of the setup check view and the migrator's callback, and keeps its
 * state in two LiveData values for the activity. onCheckingSetupViewCreated attaches the view and
 * starts one migrate() coroutine in viewModelScope, unless a check is running or the move is done.
 * Results arrive through the callback methods, which either store the move as done and complete
 * the view, or offer the do-it-later option. A failed or incomplete check clears started, so the
 * next view creation runs the check again.
 */
package com.server.auditor.ssh.client.navigation.notifications.newcrypto

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.AdapterLocator
import app.di.ServiceLocator
import app.encryption.EncryptionSchemaVersionRepository
import app.keyset.PersonalEncryptionKeySetStoreRepository
import app.migration.EncryptionKeySetMigrator
import app.notifications.BeforeNewCryptoSync
import app.notifications.FetchKeySetApiRepository
import app.notifications.LoadHistoryWatchRepository
import app.setup.CheckingSetupRepository
import app.team.TeamOwnerRepository
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.synchronization.api.models.newcrypto.StaleDeviceObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Runs the check of the account's setup for the new encryption scheme once per screen (activity),
 * through [EncryptionKeySetMigrator]. With no device or member left on an old app the move is done:
 * it is stored and [migrated] turns true. Otherwise the user may leave and do it later.
 */
class NewCryptoViewModel : ViewModel(), NewCryptoPresenter, EncryptionKeySetMigrator.MigrationCallback {

    /** True once this device's data is on the new encryption scheme. */
    val migrated = MutableLiveData(false)

    /** True once the user chose to do the move later. */
    val doItLater = MutableLiveData(false)

    /**
     * Holds the view attached last. Each onCheckingSetupViewCreated replaces it and onCleared
     * drops it, so callbacks after that reach no view.
     */
    private var view: NewCryptoPresenter.NewCryptoPresenterView? = null
    /**
     * Keeps a second migrate() from launching while one is in flight. offerDoItLater resets it, so
     * a later view creation retries.
     */
    private var started = false

    /**
     * The migrator is built on first use, when the first check is launched. The view model passes
     * itself as the callback, so results come back to the methods below.
     */
    private val migrator: EncryptionKeySetMigrator by lazy {
        val storage = TermiusStorage.getInstance()
        val syncServiceHelper = AdapterLocator.getInstance().syncServiceHelper
        EncryptionKeySetMigrator(
            this,
            CheckingSetupRepository(ServiceLocator.INSTANCE.apiKeyHolder, Dispatchers.IO),
            TeamOwnerRepository(storage),
            EncryptionSchemaVersionRepository(storage.insensitiveKeyValueRepository),
            BeforeNewCryptoSync(syncServiceHelper),
            LoadHistoryWatchRepository(syncServiceHelper),
            FetchKeySetApiRepository(storage, Dispatchers.IO),
            PersonalEncryptionKeySetStoreRepository(storage),
        )
    }

    override fun onCheckingSetupViewCreated(view: NewCryptoPresenter.NewCryptoPresenterView) {
        this.view = view
        // When the move finished earlier, for example before the fragment was recreated, the view
        // goes straight to its complete state and no new check starts.
        if (migrated.value == true) {
            complete()
            return
        }
        view.showProgressIndicator()
        if (!started) {
            started = true
            viewModelScope.launch { migrator.migrate() }
        }
    }

    override fun onDoItLaterClick() {
        doItLater.value = true
    }

    override fun onShowDevicesAndMembersToUpdate(
        devices: List<StaleDeviceObject>,
        members: List<CheckingSetupRepository.MemberRecord>
    ) {
        // The move counts as done only when both lists are empty. For example, one stale device
        // and no members offers Do it later instead.
        if (devices.isEmpty() && members.isEmpty()) markMigrated() else offerDoItLater()
    }

    override fun onShowDevicesToUpdate(devices: List<StaleDeviceObject>) {
        if (devices.isEmpty()) markMigrated() else offerDoItLater()
    }

    override fun onCheckingSetupError() {
        offerDoItLater()
    }

    override fun onCheckingSetupException() {
        offerDoItLater()
    }

    override fun onCheckingSetupNetworkError() {
        offerDoItLater()
    }

    /**
     * started is cleared here so that the next view creation launches the check again.
     */
    private fun offerDoItLater() {
        started = false
        view?.showDoItLaterOption()
    }

    override fun onAlreadyMigrated() {
        markMigrated()
    }

    /**
     * The flag is written to storage first, so the activity's next onCreate reads the data as
     * migrated. Then the observed LiveData and the view are updated.
     */
    private fun markMigrated() {
        TermiusStorage.getInstance().setNewCryptoMigrated(true)
        migrated.value = true
        complete()
    }

    private fun complete() {
        view?.hideDoItLaterButton()
        view?.showProgressComplete()
    }

    /**
     * Only the view reference is dropped here. The migrate() coroutine is cancelled with
     * viewModelScope when the view model is cleared.
     */
    override fun onCleared() {
        view = null
    }
}
