package app.errors

/** The account's data already uses the new encryption scheme (v5) when its migration is started. */
class AlreadyMigratedException : Exception("Encryption schema is already v5")

/** The check of the account's devices before the new encryption scheme failed. */
class DevicesCheckingSetupException : Exception("Checking devices setup failed")

/** The check of the account's devices and team members before the new encryption scheme failed. */
class DevicesAndMembersCheckingSetupException : Exception("Checking devices and members setup failed")

/** The full sync run before the new encryption scheme did not succeed. */
class SyncServiceWatcherException : Exception("Sync before new crypto did not succeed")

/** The history sync run before the new encryption scheme failed on this device. */
class LoadHistoryFailedException : Exception("Loading history failed")

/** The server refused the history sync run before the new encryption scheme. */
class LoadHistoryErrorException : Exception("Loading history answered an error")
