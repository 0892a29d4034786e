package com.server.auditor.ssh.client.synchronization

/** The password breach lookup service's REST API, relative to the base URL that RetrofitHelper sets. */
interface HaveIBeenPwnedRestInterface
