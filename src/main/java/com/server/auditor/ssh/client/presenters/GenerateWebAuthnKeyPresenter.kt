package com.server.auditor.ssh.client.presenters

import androidx.annotation.StringRes
import com.jcraft.jsch.jbcrypt.BCrypt
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.SshKeyDialogView
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.Fido2Interactor
import com.server.auditor.ssh.client.interactors.WebAuthnKeyInteractor
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData
import com.server.auditor.ssh.client.widget.ProgressButton.ProgressButtonState
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyFactory
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import java.util.UUID
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.ErrorLogger
import moxy.MvpPresenter
import moxy.presenterScope
import org.json.JSONObject

/**
 * The FIDO2 key generation screen: keeps the name, the passphrase and the user-verification
 * option, has the security key register a credential, and turns the credential into an OpenSSH
 * "sk-ecdsa-sha2-nistp256@openssh.com" key (the private key file holds the key handle, encrypted
 * under the passphrase when one is given) that the key editor then saves.
 */
class GenerateWebAuthnKeyPresenter(private val funnelId: String) : MvpPresenter<SshKeyDialogView>() {

    private var keyName = ""
    private var passphrase = ""
    private var isPassphraseShown = false
    private var isVerificationRequired = false
    private var isOnline = true
    private var isGenerating = false

    override fun onFirstViewAttach() {
        super.onFirstViewAttach()
        viewState.closeDialog()
        viewState.showKeyTitle(DEFAULT_KEY_NAME)
        viewState.setProgressVisible(isVerificationRequired)
        viewState.showKeyGenerated()
        setFormEnabled(true)
    }

    fun onActionButtonClicked() {
        viewState.hideProgress()
    }

    fun onKeyNameChanged(name: String) {
        keyName = name
    }

    fun onPassphraseChanged(value: String) {
        passphrase = value
    }

    fun onTogglePassphraseVisibilityClicked() {
        isPassphraseShown = !isPassphraseShown
        if (isPassphraseShown) viewState.showLoading() else viewState.showKeyGenerated()
    }

    fun onExistingKeyClicked() {
        isVerificationRequired = !isVerificationRequired
        viewState.setProgressVisible(isVerificationRequired)
    }

    fun onFidoKeyStateChanged(state: WebAuthnKeyInteractor.State) {
        if (state == WebAuthnKeyInteractor.State.Idle) return
        isOnline = state == WebAuthnKeyInteractor.State.Online
        viewState.setDeleteVisible(!isOnline)
        viewState.setSaveEnabled(isOnline && !isGenerating)
    }

    fun onGenerateKeyClicked() {
        if (isGenerating || !isOnline) return
        isGenerating = true
        setFormEnabled(false)
        viewState.setButtonState(ProgressButtonState.Indeterminate)
        viewState.showKeyPairError(UUID.randomUUID().toString(), keyLabel())
    }

    fun onCredentialCreated(credentialJson: String) {
        val label = keyLabel()
        val keyPassphrase = passphrase
        val flags = SK_USER_PRESENCE_REQUIRED or (if (isVerificationRequired) SK_USER_VERIFICATION_REQUIRED else 0)
        presenterScope.launch {
            val key = withContext(Dispatchers.Default) {
                try {
                    toSshKey(credentialJson, label, keyPassphrase, flags)
                } catch (e: Exception) {
                    ErrorLogger.logException(e)
                    null
                }
            }
            if (key == null) {
                onUnexpectedError()
                return@launch
            }
            viewState.setButtonState(ProgressButtonState.Complete)
            viewState.showEditKey(EditKeyData(key, "import_key_action", "", 0), funnelId)
        }
    }

    fun onCredentialCreationCanceled() = fail(R.string.fido2_key_canceled)

    fun onNetworkError() = fail(R.string.fido2_key_network_error)

    fun onSecurityError() = fail(R.string.fido2_key_security_error)

    fun onTimeoutError() = fail(R.string.fido2_key_timeout_error)

    fun onUnknownError() = fail(R.string.fido2_key_unknown_error)

    fun onUnexpectedError() = fail(R.string.fido2_key_unexpected_error)

    private fun fail(@StringRes message: Int) {
        isGenerating = false
        setFormEnabled(true)
        viewState.setButtonState(ProgressButtonState.Default)
        viewState.showHelp(HelpTopic.ResourceMessage(message))
    }

    private fun setFormEnabled(enabled: Boolean) {
        viewState.setImportVisible(enabled)
        viewState.setGenerateVisible(enabled)
        viewState.setKeyNameVisible(enabled)
        viewState.setPassphraseVisible(enabled)
        viewState.setSaveEnabled(enabled && isOnline)
    }

    private fun keyLabel(): String = keyName.trim().ifEmpty { DEFAULT_KEY_NAME }

    /** The OpenSSH key pair for the credential JSON the FIDO2 API returned. */
    private fun toSshKey(credentialJson: String, label: String, passphrase: String, flags: Int): SshKeyDBModel {
        val credential = JSONObject(credentialJson)
        val response = credential.getJSONObject("response")
        require(response.getInt("publicKeyAlgorithm") == Fido2Interactor.ES256) { "not an ES256 credential" }
        val publicKey = KeyFactory.getInstance("EC")
            .generatePublic(X509EncodedKeySpec(fromBase64Url(response.getString("publicKey")))) as ECPublicKey
        val point = byteArrayOf(4) + coordinate(publicKey.w.affineX) + coordinate(publicKey.w.affineY)
        val keyHandle = fromBase64Url(credential.getString("rawId"))

        val publicBlob = ByteArrayOutputStream().apply {
            putString(KEY_TYPE.toByteArray())
            putString(CURVE.toByteArray())
            putString(point)
            putString(Fido2Interactor.APPLICATION.toByteArray())
        }.toByteArray()
        val encrypted = passphrase.isNotEmpty()
        val blockSize = if (encrypted) 16 else 8
        val check = SecureRandom().nextInt()
        val privatePart = ByteArrayOutputStream().apply {
            putInt(check)
            putInt(check)
            putString(KEY_TYPE.toByteArray())
            putString(CURVE.toByteArray())
            putString(point)
            putString(Fido2Interactor.APPLICATION.toByteArray())
            write(flags)
            putString(keyHandle)
            putString(ByteArray(0))
            putString(label.toByteArray())
            var pad = 1
            while (size() % blockSize != 0) write(pad++)
        }.toByteArray()

        val file = ByteArrayOutputStream().apply {
            write("openssh-key-v1\u0000".toByteArray())
            if (encrypted) {
                val salt = ByteArray(16).also { SecureRandom().nextBytes(it) }
                val derived = ByteArray(48)
                BCrypt().pbkdf(passphrase.toByteArray(), salt, BCRYPT_ROUNDS, derived)
                val cipher = Cipher.getInstance("AES/CTR/NoPadding")
                cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(derived, 0, 32, "AES"), IvParameterSpec(derived, 32, 16))
                putString("aes256-ctr".toByteArray())
                putString("bcrypt".toByteArray())
                putString(ByteArrayOutputStream().apply { putString(salt); putInt(BCRYPT_ROUNDS) }.toByteArray())
                putInt(1)
                putString(publicBlob)
                putString(cipher.doFinal(privatePart))
            } else {
                putString("none".toByteArray())
                putString("none".toByteArray())
                putString(ByteArray(0))
                putInt(1)
                putString(publicBlob)
                putString(privatePart)
            }
        }.toByteArray()
        val privateKey = "-----BEGIN OPENSSH PRIVATE KEY-----\n" +
            Base64.getEncoder().encodeToString(file).chunked(70).joinToString("\n") +
            "\n-----END OPENSSH PRIVATE KEY-----\n"
        val publicKeyLine = KEY_TYPE + " " + Base64.getEncoder().encodeToString(publicBlob)
        return SshKeyDBModel(label, passphrase, privateKey, publicKeyLine).apply {
            keyType = keytypes.KeyType.Fido.name
        }
    }

    private fun coordinate(value: BigInteger): ByteArray {
        val bytes = value.toByteArray().takeLast(32).toByteArray()
        return ByteArray(32 - bytes.size) + bytes
    }

    private fun fromBase64Url(text: String): ByteArray = Base64.getUrlDecoder().decode(text)

    private fun ByteArrayOutputStream.putInt(value: Int) {
        write(value ushr 24)
        write(value ushr 16)
        write(value ushr 8)
        write(value)
    }

    private fun ByteArrayOutputStream.putString(bytes: ByteArray) {
        putInt(bytes.size)
        write(bytes)
    }

    companion object {
        private const val DEFAULT_KEY_NAME = "FIDO"
        private const val KEY_TYPE = "sk-ecdsa-sha2-nistp256@openssh.com"
        private const val CURVE = "nistp256"
        private const val BCRYPT_ROUNDS = 16
        private const val SK_USER_PRESENCE_REQUIRED = 0x01
        private const val SK_USER_VERIFICATION_REQUIRED = 0x04
    }
}
