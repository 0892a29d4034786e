package com.server.auditor.ssh.client.synchronization

/**
 * Retrofit interface of the Have I Been Pwned password range API (api.pwnedpasswords.com), which
 * RetrofitHelper builds with a plain-text converter.
 */
interface HaveIBeenPwnedRestInterface
