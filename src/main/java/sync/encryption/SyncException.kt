package sync.encryption

/** A failure of the encryption key sync after which the account's data must be synced again in full. */
class SyncException(message: String) : Exception(message)
