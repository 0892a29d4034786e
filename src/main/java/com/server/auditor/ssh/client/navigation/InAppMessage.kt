package com.server.auditor.ssh.client.navigation

/**
 * A message the server sends to show inside the app: a notification, survey or prompt. The link
 * names the screen that opens it (such as "termius-message://kex"); time is when it was sent.
 */
data class InAppMessage(
    val id: Int,
    val title: String?,
    val subtitle: String?,
    val text: String?,
    val description: String?,
    val link: String?,
    val time: String,
    val isRead: Boolean,
    val attributes: InAppMessageAttributes?
)
