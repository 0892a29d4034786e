/*
 * Returns the fragment's argument Bundle when invoked, and throws IllegalStateException naming the
 * fragment when no arguments were set.
 */
package com.server.auditor.ssh.client.fragments.trials

import android.os.Bundle
import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

class FragmentArgumentsGetter(private val fragment: Fragment) : Lambda<Bundle>(0),
    Function0<Bundle> {

    override fun invoke(): Bundle = fragment.arguments ?: throw IllegalStateException(
        "Fragment $fragment has null arguments"
    )
}
