package com.server.auditor.ssh.client.models

/** The start and end of a subscription or trial, in milliseconds since the epoch. */
data class SubscriptionPeriod(val start: Long, val end: Long)
