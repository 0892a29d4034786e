/*
 * Drives a one-shot migration check that runs as a chain of suspend steps: if the stored schema is
 * not already "v5", it fetches the key set and verifies the encrypted personal key, runs a full
 * sync, re-checks the schema, loads history, and finally queries which devices (and, for team
 * owners, which members) still need updating. Each step either calls the next one or ends the run.
 * It ends the run by reporting to the single MigrationCallback, so a migrate() call produces at
 * most one callback. Failures are logged through ErrorLogger before the error callback, except for
 * network errors and the cancelled sync.
 */
package app.migration

import app.encryption.EncryptionSchemaVersionRepository
import app.errors.AlreadyMigratedException
import app.errors.DevicesAndMembersCheckingSetupException
import app.errors.DevicesCheckingSetupException
import app.errors.LoadHistoryErrorException
import app.errors.LoadHistoryFailedException
import app.errors.SyncServiceWatcherException
import extensions.exhaustive
import app.keyset.PersonalEncryptionKeySetStoreRepository
import logging.ErrorLogger
import app.notifications.BeforeNewCryptoSync
import app.notifications.FetchKeySetApiRepository
import app.notifications.LoadHistoryWatchRepository
import app.setup.CheckingSetupRepository
import app.team.TeamOwnerRepository
import com.server.auditor.ssh.client.synchronization.api.models.newcrypto.StaleDeviceObject

/**
 * Holds no mutable state. Every outcome reaches the caller only through callback, so the callback
 * must be ready before migrate() is called.
 */
class EncryptionKeySetMigrator(
    private val callback: MigrationCallback,
    private val checkingSetupRepo: CheckingSetupRepository,
    private val isTeamOwnerRepo: TeamOwnerRepository,
    private val encryptionSchemaVersionRepository: EncryptionSchemaVersionRepository,
    private val syncServiceWatcherRepository: BeforeNewCryptoSync,
    private val loadHistoryWatchRepository: LoadHistoryWatchRepository,
    private val fetchKeySetApiRepository: FetchKeySetApiRepository,
    private val personalEncryptionKeySetStoreRepository: PersonalEncryptionKeySetStoreRepository,
) {

    /**
     * Entry point of the chain. Only the already-migrated branch here logs an
     * AlreadyMigratedException, while the later re-check in loadHistoryIfNotMigrated does not.
     */
    suspend fun migrate() {
        if (isSchemaV5()) {
            ErrorLogger.logException(AlreadyMigratedException())
            callback.onAlreadyMigrated()
        } else {
            checkPersonalKey()
        }
    }

    /**
     * Receives exactly one terminal outcome per run, or none when a setup check returns a result
     * kind not matched below.
     */
    interface MigrationCallback {
        fun onShowDevicesAndMembersToUpdate(
            devices: List<StaleDeviceObject>,
            members: List<CheckingSetupRepository.MemberRecord>
        )

        fun onShowDevicesToUpdate(devices: List<StaleDeviceObject>)
        fun onCheckingSetupError()
        fun onCheckingSetupException()
        fun onCheckingSetupNetworkError()
        fun onAlreadyMigrated()
    }

    /**
     * Re-reads the schema version after the full sync succeeds, so a sync that moved the account
     * to "v5" stops the run with onAlreadyMigrated instead of loading history.
     */
    private suspend fun loadHistoryIfNotMigrated() {
        if (isSchemaV5()) {
            callback.onAlreadyMigrated()
        } else {
            checkLoadHistory()
        }
    }

    /**
     * The comparison is exact and case-sensitive, so any value other than "v5" is treated as not
     * migrated.
     */
    private fun isSchemaV5() =
        encryptionSchemaVersionRepository.getVersion() == "v5"

    /**
     * isTeamOwner is read only after history loads successfully. Result kinds other than the four
     * handled ones fall into the empty else branch and end the run with no callback.
     */
    private suspend fun checkSetupAndShowDevices(isTeamOwner: Boolean) {
        when (val result = checkingSetupRepo.checkSetup()) {
            is CheckingSetupRepository.Result.DevicesToUpdate -> {
                val devices = result.value.objects
                // Owners need a second request for members. The device list from this first call
                // is passed along so that both lists arrive in one callback.
                if (isTeamOwner) {
                    checkSetupAndShowDevicesAndMembers(devices)
                } else {
                    callback.onShowDevicesToUpdate(devices)
                }
            }

            is CheckingSetupRepository.Result.Error -> {
                ErrorLogger.logException(result.value)
                callback.onCheckingSetupError()
            }

            is CheckingSetupRepository.Result.NetworkError -> {
                callback.onCheckingSetupNetworkError()
            }

            is CheckingSetupRepository.Result.Exception -> {
                ErrorLogger.logException(DevicesCheckingSetupException())
                callback.onCheckingSetupException()
            }

            else -> {}
        }
    }

    /**
     * Here the Exception branch logs DevicesAndMembersCheckingSetupException rather than
     * DevicesCheckingSetupException, which keeps the two request failures distinct in logs.
     */
    private suspend fun checkSetupAndShowDevicesAndMembers(devices: List<StaleDeviceObject>) {
        when (val result = checkingSetupRepo.checkSetupWithMembers()) {
            is CheckingSetupRepository.Result.DevicesAndMembersToUpdate -> {
                callback.onShowDevicesAndMembersToUpdate(devices, result.value.objects)
            }

            is CheckingSetupRepository.Result.Error -> {
                ErrorLogger.logException(result.value)
                callback.onCheckingSetupError()
            }

            is CheckingSetupRepository.Result.NetworkError -> {
                callback.onCheckingSetupNetworkError()
            }

            is CheckingSetupRepository.Result.Exception -> {
                ErrorLogger.logException(DevicesAndMembersCheckingSetupException())
                callback.onCheckingSetupException()
            }

            else -> {}
        }
    }


    /**
     * Calling .exhaustive on the when turns it into an expression. This makes the compiler require
     * a branch for every result kind, which is why all three cases are listed.
     */
    private suspend fun checkPersonalKey() {
        when (val result = fetchKeySetApiRepository.fetchKeySet()) {
            FetchKeySetApiRepository.Result.Error -> callback.onCheckingSetupError()
            is FetchKeySetApiRepository.Result.Success -> {
                val keySet = result.value
                val isValidKey = personalEncryptionKeySetStoreRepository.verifyPersonalKey(
                    keySet.encryptedPersonalKey
                )
                // A key that fails verification is reported as a generic setup error, the same as
                // a failed fetch, and nothing is logged.
                if (isValidKey) {
                    checkSyncWatcher()
                } else {
                    callback.onCheckingSetupError()
                }
            }

            FetchKeySetApiRepository.Result.NetworkError ->
                callback.onCheckingSetupNetworkError()
        }.exhaustive
    }

    /**
     * Cancelled is mapped to the network-error callback without logging. Failed, Error and
     * NotStarted all log SyncServiceWatcherException and report a setup error.
     */
    private suspend fun checkSyncWatcher() {
        when (val result = syncServiceWatcherRepository.runFullSync()) {
            is BeforeNewCryptoSync.Result.Cancelled -> {
                callback.onCheckingSetupNetworkError()
            }

            is BeforeNewCryptoSync.Result.Failed -> {
                ErrorLogger.logException(SyncServiceWatcherException())
                callback.onCheckingSetupError()
            }

            is BeforeNewCryptoSync.Result.Error -> {
                ErrorLogger.logException(SyncServiceWatcherException())
                callback.onCheckingSetupError()
            }

            BeforeNewCryptoSync.Result.NotStarted -> {
                ErrorLogger.logException(SyncServiceWatcherException())
                callback.onCheckingSetupError()
            }

            is BeforeNewCryptoSync.Result.Success -> loadHistoryIfNotMigrated()
        }.exhaustive
    }

    /**
     * The result value is not bound here. Only its kind selects the branch, and the Error payload
     * is not logged; a fresh LoadHistoryErrorException is logged instead.
     */
    private suspend fun checkLoadHistory() {
        when (loadHistoryWatchRepository.runLoadHistory()) {
            LoadHistoryWatchRepository.Result.Failed -> {
                ErrorLogger.logException(LoadHistoryFailedException())
                callback.onCheckingSetupError()
            }

            is LoadHistoryWatchRepository.Result.Error -> {
                ErrorLogger.logException(LoadHistoryErrorException())
                callback.onCheckingSetupError()
            }

            LoadHistoryWatchRepository.Result.Success -> {
                // Ownership is looked up on each run, so a change of role between runs takes
                // effect.
                val isUserTeamOwner = isTeamOwnerRepo.isTeamOwner()
                checkSetupAndShowDevices(isUserTeamOwner)
            }

            LoadHistoryWatchRepository.Result.NetworkError ->
                callback.onCheckingSetupNetworkError()
        }.exhaustive
    }
}
