/*
 * Supplies a fragment's arguments bundle on each call, and throws IllegalStateException when the
 * fragment has none.
 */
package com.server.auditor.ssh.client.fragments.sshkeys

import android.os.Bundle
import androidx.fragment.app.Fragment

class ArgumentsProvider(private val fragment: Fragment) : () -> Bundle {

    override fun invoke() = fragment.arguments ?: error("Fragment $fragment has null arguments")
}
