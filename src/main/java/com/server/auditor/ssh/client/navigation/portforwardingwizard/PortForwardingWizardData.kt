package com.server.auditor.ssh.client.navigation.portforwardingwizard

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The rule being built by the port forwarding wizard, handed from step to step as a navigation
 * argument. Type 0 is local, 1 remote, 2 dynamic; -1 marks a port or host not chosen yet.
 */
@Parcelize
data class PortForwardingWizardData(
    var portForwardingType: Int = 0,
    var idOfExistRule: Long = -1,
    var isOpenToEditExistRule: Boolean = false,
    var ruleLabel: String = "",
    var localPortNumber: Int = -1,
    var bindAddress: String = "",
    var intermediateHostId: Long = -1,
    var destinationAddress: String = "",
    var destinationPortNumber: Int = -1,
    var initialEncryptedWith: Long? = null,
    var targetEncryptedWith: Long? = null,
    var ruleCreatedByWizard: Boolean = true,
) : Parcelable
