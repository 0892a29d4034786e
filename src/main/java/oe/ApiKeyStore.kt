package oe

/** Answers for the stored sync API key, reading whether the app is in the foreground and the clock when asked. */
class ApiKeyStore(
    private val isAppActive: () -> Boolean,
    private val currentTimeMillis: () -> Long,
)
