/*
 * Supplies a fragment's arguments bundle on demand, throwing IllegalStateException when the
 * fragment has none.
 */
package com.server.auditor.ssh.client.navigation.sshkey

import android.os.Bundle
import androidx.fragment.app.Fragment

class FragmentArgumentsGetter(val fragment: Fragment) : () -> Bundle {
    override fun invoke(): Bundle =
        fragment.arguments ?: error("Fragment $fragment has null arguments")
}
