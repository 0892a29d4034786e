/*
 * Supplies an accessibility delegate whose event setup skips the default, so events get no details
 * from the host view.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.view.View
import android.view.accessibility.AccessibilityEvent

class EmptyAccessibilityDelegate : View.AccessibilityDelegate() {
    override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
        //do nothing
    }
}
