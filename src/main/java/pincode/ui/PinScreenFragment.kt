/*
 * Android fragment showing a password unlock screen, acting as the PinScreenView for a
 * PinScreenViewModel shared across the host activity. Once its view exists it registers itself
 * with the view model, whose calls then reach bindEvents and the progress, error and enable
 * methods, each wrapping its UI work in repeatOnStarted. Every edit of the password field is
 * converted to a byte array and sent to the view model. The binding is set only between
 * onCreateView and onDestroyView.
 */
package pincode.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.lifecycle.repeatOnStarted
import app.ui.binding.PinScreenBinding
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.pincode.PinScreenViewModel
import dialogs.DialogBuilder
import sync.encryption.Base64Encoder
import java.util.Arrays

class PinScreenFragment :
    Fragment(),
    PinScreenView {
    /**
     * activityViewModels scopes the view model to the host activity, so it survives this
     * fragment's view being recreated.
     */
    private val viewModel by activityViewModels<PinScreenViewModel>()
    private var binding: PinScreenBinding? = null

    /**
     * Built on first use, which needs an attached context; the same dialog instance is reused by
     * showProgress and hideProgress.
     */
    private val progressDialog: AlertDialog by lazy {
        DialogBuilder(requireContext())
            .setMessage(R.string.progressdialog_login)
            .create()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = PinScreenBinding.inflate(inflater, container, false).apply {
            setupInsetsListener()
        }
        return requireBinding().root
    }

    private fun PinScreenBinding.setupInsetsListener() {
        // Top padding takes the status bar height and bottom padding the navigation bar height,
        // keeping left and right padding; the insets are returned so children still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(root) { view, insets ->
            view.setPadding(
                view.paddingLeft,
                insets.getInsets(WindowInsetsCompat.Type.statusBars()).top,
                view.paddingRight,
                insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            )
            insets
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run after onCreateView, because every view method dereferences the binding through
        // requireBinding.
        viewModel.updateFragmentView(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding stops the fragment from holding the destroyed view hierarchy.
        binding = null
    }

    override fun bindEvents() {
        repeatOnStarted {
            requireBinding().unlockButton.setOnClickListener {
                viewModel.onUnlockButtonClick()
            }

            requireBinding().passwordEditText.addTextChangedListener(
                object : TextWatcher {
                    override fun afterTextChanged(editable: Editable?) {
                        // With a null editable nothing reaches the view model.
                        if (editable != null) {
                            // Intermediate buffers are wiped so the password does not linger in memory.
                            var chars = CharArray(editable.length)
                            // Converts chars to bytes, back to chars and to bytes again,
                            // zero-filling each intermediate array after conversion.
                            editable.getChars(0, editable.length, chars, 0)
                            var bytes = Base64Encoder.charsToBytes(chars)
                            Arrays.fill(chars, '\u0000')
                            chars = Base64Encoder.bytesToChars(bytes)
                            Arrays.fill(bytes, 0.toByte())
                            bytes = Base64Encoder.charsToBytes(chars)
                            Arrays.fill(chars, '\u0000')
                            // The final byte array is passed on without being wiped here. The !!
                            // throws NullPointerException if the last conversion returns null.
                            viewModel.onPasswordFieldTextChanged(bytes!!)
                        }
                    }

                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                }
            )
        }
    }

    override fun showProgress() {
        repeatOnStarted {
            // The isShowing check keeps repeated calls from showing the dialog twice.
            if (!progressDialog.isShowing) {
                progressDialog.show()
            }
        }
    }

    override fun hideProgress() {
        repeatOnStarted {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }

    override fun showError(errorText: String?) {
        repeatOnStarted {
            requireBinding().passwordField.error = errorText
        }
    }

    override fun showUnexpectedError() {
        repeatOnStarted {
            // Delegates to showError, so the message appears as the password field's error.
            showError(getString(R.string.login_registration_unexpected_error))
        }
    }

    override fun showIncorrectPassword() {
        repeatOnStarted {
            showError(getString(R.string.incorrect_password))
        }
    }

    override fun setUnlockEnabled(isEnabled: Boolean) {
        repeatOnStarted {
            requireBinding().unlockButton.isEnabled = isEnabled
        }
    }

    override fun setInputEnabled(isEnabled: Boolean) {
        repeatOnStarted {
            requireBinding().passwordField.isEnabled = isEnabled
        }
    }

    /**
     * Throws when called before onCreateView or after onDestroyView.
     */
    private fun requireBinding(): PinScreenBinding = binding ?: throw IllegalStateException()
}
