/*
 * Checks the typed label, then compares it with the non-deleted keys on the IO dispatcher. It then
 * makes and stores the key on that dispatcher while the view shows a generating state. The outcome
 * is either the new key id, passed to finishWithKeyId, or a generation error. The label is the
 * only state; onLabelChanged updates it and generateKey reads it.
 */
package com.server.auditor.ssh.client.presenters.biometrickeys

import app.di.AdapterLocator
import com.server.auditor.ssh.client.app.TermiusApplication
import com.server.auditor.ssh.client.contracts.views.biometrickeys.GenerateBiometricKeyView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import keys.BiometricKeyGenerator
import keytypes.KeyType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import moxy.MvpPresenter
import moxy.presenterScope
import java.util.UUID

/**
 * Generates a biometric key with the label typed: the key pair is made in the device keystore
 * under a new alias and the key is stored in the keychain with that alias and its public key, as
 * the biometric key editor reads it. An empty label or one a key already has is refused.
 */
class GenerateBiometricKeyPresenter : MvpPresenter<GenerateBiometricKeyView>() {

    private var label = ""

    fun onLabelChanged(text: String) {
        // Stored trimmed, so " prod " and "prod" are the same label for the empty and duplicate
        // checks.
        label = text.trim()
    }

    fun generateKey() {
        presenterScope.launch {
            if (label.isEmpty()) {
                viewState.showRequiredFieldError()
                return@launch
            }
            val keyDb = AdapterLocator.getInstance().sshKeyDb
            val exists = withContext(Dispatchers.IO) {
                // An exact, case-sensitive match against keys not marked deleted: with "prod"
                // stored, "prod" is refused and "Prod" is accepted.
                keyDb.getItemListWhichNotDeleted().any { it.label == label }
            }
            if (exists) {
                viewState.showAlreadyExistsError()
                return@launch
            }
            // The generating state covers only the keystore and database work, and it is cleared
            // before either outcome is shown.
            viewState.setGenerating(true)
            val keyId = withContext(Dispatchers.IO) { storeNewKey(label) }
            viewState.setGenerating(false)
            // Any null from storeNewKey, whether from the keystore branch or from postItem, leads
            // to the same generation error.
            if (keyId == null) {
                viewState.showGenerationError()
            } else {
                viewState.finishWithKeyId(keyId)
            }
        }
    }

    /** The new key's id in the database, or null when the keystore could not make the key. */
    private fun storeNewKey(label: String): Long? {
        // A random UUID for each attempt gives every generated key its own keystore alias.
        val alias = "biometric_" + UUID.randomUUID()
        val publicKey = try {
            BiometricKeyGenerator(TermiusApplication.getInstance().keyStore).generate(alias)
        } catch (e: Exception) {
            // No keystore that makes such keys, or no biometrics enrolled on the device.
            ErrorLogger.logException(e)
            return null
        }
        val key = SshKeyDBModel(label, null, null, publicKey)
        // The row carries the label, the public key and the alias, with null in the two middle
        // constructor arguments, and is typed as ECDSA.
        key.keyType = KeyType.Ecdsa.name
        key.biometricAlias = alias
        return AdapterLocator.getInstance().sshKeyApi.postItem(key)
    }
}
