package com.server.auditor.ssh.client.keymanager

import androidx.navigation.NavController

/** True when this screen was reached from another screen of the same graph (it can go back to
 * it); false when it is the first screen of its flow's activity. */
internal fun NavController.isInNavigation(): Boolean = previousBackStackEntry != null
