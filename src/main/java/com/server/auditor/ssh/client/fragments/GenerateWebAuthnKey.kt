/*
 * Runs the screen that creates a FIDO2/WebAuthn key. It inflates a view binding, forwards user
 * input and interactor state to a Moxy presenter, and applies the presenter's view commands back
 * onto the widgets. When the presenter calls showKeyPairError, a registration PendingIntent from
 * Fido2Interactor is launched through the Activity Result API, and
 * onCreateCredentialFido2ResultReceived turns the outcome into exactly one presenter callback.
 * Widget listeners are attached only when the presenter calls closeDialog, while interactor state
 * is collected from onCreateView onward whenever the view is started.
 */
package com.server.auditor.ssh.client.fragments

import android.app.Activity
import android.content.IntentSender
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.gms.fido.Fido
import com.google.android.gms.fido.fido2.api.common.AuthenticatorAttestationResponse
import com.google.android.gms.fido.fido2.api.common.AuthenticatorErrorResponse
import com.google.android.gms.fido.fido2.api.common.ErrorCode
import com.google.android.gms.fido.fido2.api.common.PublicKeyCredential
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.contracts.SshKeyDialogView
import com.server.auditor.ssh.client.help.HelpTopic
import com.server.auditor.ssh.client.interactors.Fido2Interactor
import com.server.auditor.ssh.client.interactors.WebAuthnKeyInteractor
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData
import com.server.auditor.ssh.client.presenters.GenerateWebAuthnKeyPresenter
import com.server.auditor.ssh.client.widget.ProgressButton.ProgressButtonState
import databinding.GenerateWebAuthnKeyBinding
import app.lifecycle.launchOnStarted as repeatOnStarted
import insets.InsetsListener
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.ErrorLogger
import moxy.MvpAppCompatFragment
import moxy.ktx.moxyPresenter
import navargs.GenerateWebAuthnKeyArgs
import app.sharing.util.SnackbarHelper

/**
 * Every SshKeyDialogView override runs its body through repeatOnStarted except showKeyPairError,
 * which launches straight into the fragment's lifecycleScope.
 */
class GenerateWebAuthnKey :
    MvpAppCompatFragment(),
    SshKeyDialogView {

    /**
     * Set in onCreateView and read by every view method, so it is the state they all share.
     */
    private var _binding: GenerateWebAuthnKeyBinding? = null
    /**
     * Throws IllegalStateException when read before onCreateView has assigned _binding.
     */
    private val binding get() = _binding ?: throw IllegalStateException()

    private val argsDelegate by navArgs<GenerateWebAuthnKeyArgs>()

    /**
     * The factory reads funnelId from the navigation arguments, so the presenter depends on
     * argsDelegate resolving first.
     */
    private val presenter by moxyPresenter {
        GenerateWebAuthnKeyPresenter(argsDelegate.funnelId)
    }

    /**
     * Lazy, so requireContext is first called from observeViewModel, when the fragment is already
     * attached.
     */
    private val interactorDelegate: WebAuthnKeyInteractor by lazy {
        WebAuthnKeyInteractor(requireContext())
    }

    /**
     * Built from the application context rather than the activity, and only on the first
     * registration request.
     */
    private val fido2InteractorDelegate: Fido2Interactor by lazy {
        val apiClient = Fido.getFido2ApiClient(requireActivity().applicationContext)
        Fido2Interactor(apiClient)
    }

    /**
     * Registered as a field initializer so the registration exists before the fragment reaches
     * STARTED, which the Activity Result API requires; every result goes to
     * onCreateCredentialFido2ResultReceived.
     */
    private val fido2ResultLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), ::onCreateCredentialFido2ResultReceived)

    /**
     * Called only from closeDialog, so the action button does nothing until the presenter asks for
     * it.
     */
    private fun setupGenerateButton() {
        binding.generateButtonLayout.title.text = getString(R.string.generate_fido2_key)
        binding.generateButtonLayout.actionButton.setOnClickListener {
            presenter.onActionButtonClicked()
        }
    }

    private fun setupWindowInsets() {
        val insetsListenerHelper = InsetsListener(WindowInsetsCompat.Type.systemBars(), WindowInsetsCompat.Type.ime())
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, insetsListenerHelper)
    }

    /**
     * Each edit forwards the whole field text, with a null Editable sent as an empty string.
     * Called only from closeDialog.
     */
    private fun setupInputs() {
        binding.inputName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onKeyNameChanged(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.inputPassphrase.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                presenter.onPassphraseChanged(s?.toString().orEmpty())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
        })
        binding.toggleVisibility.setOnClickListener { presenter.onTogglePassphraseVisibilityClicked() }
        // Clicks are dropped while the checkbox is disabled; setKeyNameVisible toggles that flag.
        binding.existingKeyLayout.setOnClickListener {
            if (binding.existingKeyCheckBox.isEnabled) {
                presenter.onExistingKeyClicked()
            }
        }
        binding.generateKeyButton.setOnClickListener {
            presenter.onGenerateKeyClicked()
        }
    }

    private fun observeViewModel() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view stops and restarts when it starts again. With
            // the 100 ms debounce, if Idle is followed 30 ms later by another state, only that
            // later state reaches the presenter.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Shares the interactor state while started and passes it on after it settles
                interactorDelegate.getFidoKeyFlow()
                    .stateIn(
                        this,
                        SharingStarted.WhileSubscribed(5000L),
                        WebAuthnKeyInteractor.State.Idle
                    )
                    .debounce(100)
                    .collect { presenter.onFidoKeyStateChanged(it) }
            }
        }
    }

    /**
     * Checks run from the outside in: result code, intent data, the credential byte extra,
     * deserialization, then the response type. Each path ends in exactly one presenter call, and
     * the unexpected paths also log first.
     */
    private fun onCreateCredentialFido2ResultReceived(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            val resultData = result.data
            if (resultData != null) {
                val fido2Response = resultData.getByteArrayExtra("FIDO2_CREDENTIAL_EXTRA")
                if (fido2Response != null) {
                    // A payload that cannot be parsed is reported as a security error, and the
                    // early return skips the response handling below.
                    val publicKeyCredential = try {
                        PublicKeyCredential.deserializeFromBytes(fido2Response)
                    } catch (e: Exception) {
                        ErrorLogger.logException(e)
                        presenter.onSecurityError()
                        return
                    }
                    val authenticatorResponse = publicKeyCredential.response
                    // Only an attestation response counts as success, and its credential is passed
                    // on as JSON.
                    when (authenticatorResponse) {
                        is AuthenticatorAttestationResponse -> {
                            presenter.onCredentialCreated(publicKeyCredential.toJson())
                        }
                        is AuthenticatorErrorResponse -> {
                            // Four error codes have their own callbacks. Any other code falls
                            // through to onUnexpectedError.
                            when (authenticatorResponse.errorCode) {
                                ErrorCode.NETWORK_ERR -> presenter.onNetworkError()
                                ErrorCode.SECURITY_ERR -> presenter.onSecurityError()
                                ErrorCode.TIMEOUT_ERR -> presenter.onTimeoutError()
                                ErrorCode.UNKNOWN_ERR -> presenter.onUnknownError()
                                else -> presenter.onUnexpectedError()
                            }
                        }
                        else -> {
                            ErrorLogger.logError("FIDO2 API client returned unexpected error")
                            presenter.onUnexpectedError()
                        }
                    }
                } else {
                    ErrorLogger.logError("Fido2ApiClient doesn't returned the 'FIDO2_KEY_CREDENTIAL_EXTRA'")
                    presenter.onUnexpectedError()
                }
            } else {
                ErrorLogger.logError("Fido2ApiClient doesn't returned the 'FIDO2_KEY_CREDENTIAL_EXTRA'")
                presenter.onUnexpectedError()
            }
        } else if (result.resultCode == Activity.RESULT_CANCELED) {
            presenter.onCredentialCreationCanceled()
        } else {
            ErrorLogger.logError("FIDO2 API client returned unexpected error")
            presenter.onUnexpectedError()
        }
    }

    private fun setPassphraseSelection(selectionStart: Int, selectionEnd: Int) {
        binding.inputPassphrase.setSelection(selectionStart, selectionEnd)
    }

    /**
     * The local generateButton and binding.generateKeyButton are the same view, so all three
     * states act on the save button.
     */
    override fun setButtonState(state: ProgressButtonState) = repeatOnStarted {
        val generateButton = binding.generateKeyButton
        when(state) {
            ProgressButtonState.Default -> binding.generateKeyButton.setDefaultButtonState()
            ProgressButtonState.Indeterminate -> binding.generateKeyButton.setIndeterminateButtonState()
            ProgressButtonState.Complete -> generateButton.setCompleteButtonState()
        }
    }

    /**
     * Enables all three widgets together, so existing-key clicks get past the guard in setupInputs
     * only after a call with true.
     */
    override fun setKeyNameVisible(visible: Boolean) = repeatOnStarted {
        with(binding) {
            keyNameVisibility.isEnabled = visible
            existingKeyCheckBox.isEnabled = visible
            existingKeyLayout.isEnabled = visible
        }
    }

    /**
     * Toggles whether the passphrase field and its visibility toggle are enabled.
     */
    override fun setGenerateVisible(visible: Boolean) = repeatOnStarted {
        binding.inputPassphraseLayout.isEnabled = visible
        binding.toggleVisibility.isEnabled = visible
    }

    /**
     * Toggles whether the action button is enabled.
     */
    override fun setPassphraseVisible(visible: Boolean) = repeatOnStarted {
        binding.generateButtonLayout.actionButton.isEnabled = visible
    }

    /**
     * Toggles whether the name field's layout is enabled.
     */
    override fun setImportVisible(visible: Boolean) = repeatOnStarted {
        binding.inputNameLayout.isEnabled = visible
    }

    /**
     * Shows or hides the network error layout.
     */
    override fun setDeleteVisible(visible: Boolean) = repeatOnStarted {
        with(binding) {
            networkErrorLayout.isVisible = visible
        }
    }

    /**
     * Drives the existing-key checkbox's checked state.
     */
    override fun setProgressVisible(visible: Boolean) = repeatOnStarted {
        binding.existingKeyCheckBox.isChecked = visible
    }

    override fun showHelp(errorMessage: HelpTopic) = repeatOnStarted {
        val context = requireContext()
        SnackbarHelper.makeSnackbarWithText(
            context,
            binding.root,
            errorMessage.getText(context),
            0
        ).show()
    }

    /**
     * Sets a placeholder only; the typed name is left as it is.
     */
    override fun showKeyTitle(placeholder: String) = repeatOnStarted {
        binding.inputNameLayout.placeholderText = placeholder
    }

    /**
     * Writing the name into the field fires afterTextChanged, so once setupInputs has run, the
     * presenter also gets onKeyNameChanged with this value.
     */
    override fun showPassphraseError(keyName: String) = repeatOnStarted {
        binding.inputName.setText(keyName)
    }

    /**
     * Uses the fragment's lifecycleScope rather than repeatOnStarted. A missing PendingIntent or a
     * failed send each end in onUnexpectedError, and a successful launch is answered later through
     * fido2ResultLauncher.
     */
    override fun showKeyPairError(keyUniqueId: String, keyName: String) {
        lifecycleScope.launch {
            val pendingIntent = fido2InteractorDelegate.getRegisterPendingIntent(keyUniqueId, keyName)

            if (pendingIntent == null) {
                presenter.onUnexpectedError()
                return@launch
            }

            try {
                val intentSenderRequest = IntentSenderRequest.Builder(pendingIntent).build()
                fido2ResultLauncher.launch(intentSenderRequest)
            } catch (e: IntentSender.SendIntentException) {
                ErrorLogger.logException(e)
                presenter.onUnexpectedError()
            }
        }
    }

    /**
     * Reveals the passphrase. The selection is read before transformationMethod is replaced and
     * restored afterwards, so a cursor at 3..3 stays at 3..3 instead of moving.
     */
    override fun showLoading() = repeatOnStarted {
        val selectionStart = binding.inputPassphrase.selectionStart
        val selectionEnd = binding.inputPassphrase.selectionEnd
        binding.toggleVisibility.setBackgroundResource(R.drawable.btn_pass_unlock)
        binding.inputPassphrase.transformationMethod = null
        setPassphraseSelection(selectionStart, selectionEnd)
    }

    /**
     * Masks the passphrase again, keeping the selection the same way as showLoading.
     */
    override fun showKeyGenerated() = repeatOnStarted {
        val selectionStart = binding.inputPassphrase.selectionStart
        val selectionEnd = binding.inputPassphrase.selectionEnd
        binding.toggleVisibility.setBackgroundResource(R.drawable.btn_pass_lock)
        binding.inputPassphrase.transformationMethod = PasswordTransformationMethod()
        setPassphraseSelection(selectionStart, selectionEnd)
    }

    override fun showEditKey(editKeyData: EditKeyData, funnelId: String) = repeatOnStarted {
        findNavController().navigate(
            GenerateWebAuthnKeyDirections.actionGenerateWebAuthnKeyToEditSshKeyFragment(editKeyData, funnelId)
        )
    }

    /**
     * This is where the action button and input listeners are first wired.
     */
    override fun closeDialog() = repeatOnStarted {
        setupGenerateButton()
        setupInputs()
    }

    /**
     * Finishes the host activity and reports RESULT_CANCELED to its caller.
     */
    override fun hideProgress() = repeatOnStarted {
        requireActivity().run {
            setResult(Activity.RESULT_CANCELED)
            finish()
        }
    }

    /**
     * Sets whether the save button is enabled.
     */
    override fun setSaveEnabled(isEnabled: Boolean) = repeatOnStarted {
        binding.generateKeyButton.isEnabled = isEnabled
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The binding must be assigned before the two setup calls below, because both read it. It
        // is inflated unattached because the fragment returns the root itself.
        _binding = GenerateWebAuthnKeyBinding.inflate(inflater, container, false)

        setupWindowInsets()
        observeViewModel()

        return binding.root
    }

    companion object
}
