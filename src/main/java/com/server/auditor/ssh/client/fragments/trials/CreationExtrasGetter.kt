/*
 * A zero-argument function that yields CreationExtras for ViewModel creation and prefers the
 * result of the given producer.
 */
package com.server.auditor.ssh.client.fragments.trials

import androidx.fragment.app.Fragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasGetter(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val fragment: Fragment
) : Lambda<CreationExtras>(0),
    Function0<CreationExtras> {

    /**
     * Falls back to the activity's default extras both when no producer was passed and when the
     * producer returns null.
     */
    override fun invoke(): CreationExtras =
        extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
