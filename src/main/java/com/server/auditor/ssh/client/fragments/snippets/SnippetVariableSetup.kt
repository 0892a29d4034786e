/*
 * Collects values for a snippet's variables one at a time and returns the result to the hosting
 * activity, acting as the passive view of SnippetVariableSetupPresenter. Start values come from
 * the fragment's arguments bundle through viewModel and go to the presenter factory. The presenter
 * drives the screen through the view callbacks: initViews wires the toolbar and buttons,
 * showVariable loads one variable into the edit field, applySpanStyle styles each variable span,
 * and a finish or close call ends the activity. Clicks, editor actions and text edits flow back as
 * presenter calls.
 */
package com.server.auditor.ssh.client.fragments.snippets

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.isVisible
import androidx.navigation.NavArgsLazy
import com.server.auditor.ssh.client.R
import com.server.auditor.ssh.client.app.TermiusStorage
import com.server.auditor.ssh.client.contracts.snippets.SnippetVariableSetupView
import com.server.auditor.ssh.client.models.SnippetItem
import com.server.auditor.ssh.client.models.snippet.SnippetSourceOrigin
import com.server.auditor.ssh.client.presenters.snippets.SnippetVariableSetupPresenter
import com.server.auditor.ssh.client.widget.textview.TextRoundedBgAnnotation
import databinding.SnippetVariableSetupBinding
import fonts.TypefaceProvider
import kotlin.math.roundToInt
import app.lifecycle.repeatOnCreated
import app.lifecycle.repeatOnStarted
import moxy.MvpAppCompatFragment
import moxy.ktx.MoxyKtxDelegate
import snippets.SnippetVariableSetupViewModel
import app.sharing.util.showKeyboardWhenWindowFocused
import app.sharing.util.ThemeColors

class SnippetVariableSetup :
    MvpAppCompatFragment(),
    SnippetVariableSetupView {

    /**
     * Holds the view binding only while the view exists, so binding throws IllegalStateException
     * when read before onCreateView or after onDestroyView.
     */
    private var _binding: SnippetVariableSetupBinding? = null
    private val binding: SnippetVariableSetupBinding
        get() = _binding ?: throw IllegalStateException()

    private var textWatcher: TextWatcher? = null

    /**
     * Created on first use with requireContext, so that first access must happen while the
     * fragment is attached.
     */
    private val typefaceProvider: TypefaceProvider by lazy {
        TypefaceProvider(requireContext(), TermiusStorage.getInstance().getInsensitiveKeyValueRepository())
    }

    /**
     * A transparent highlight keeps taps on clickable spans from painting a highlight,
     * LinkMovementMethod routes those taps to the spans, and the stored typeface is applied only
     * when the provider returns one.
     */
    private fun setupOutputText() {
        binding.snippetTextView.apply {
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
            typefaceProvider.getTypeface()?.let { typeface = it }
        }
    }

    /**
     * Built lazily from the fragment's arguments bundle, so first access fails through
     * ArgumentsProvider with IllegalStateException if the bundle is null.
     */
    private val viewModel: SnippetVariableSetupViewModel by NavArgsLazy(
        SnippetVariableSetupViewModel::class,
        ArgumentsProvider(this)::invoke
    )

    /**
     * The factory reads the snippet, session id, immediate-execution flag and source from
     * viewModel, so the arguments must be present whenever a presenter is created.
     */
    private val presenter: SnippetVariableSetupPresenter by MoxyKtxDelegate(
        mvpDelegate,
        SnippetVariableSetupPresenter::class.java.name + ".presenter"
    ) {
        SnippetVariableSetupPresenter(
            viewModel.getSnippet(),
            viewModel.getSessionId(),
            viewModel.getExecuteImmediately(),
            viewModel.getSnippetSource()
        )
    }

    // accent color at a quarter of full opacity
    private val accentColor by lazy {
        // The alpha 63.75 rounds to 64 out of 255.
        ColorUtils.setAlphaComponent(
            ThemeColors.getColorFromAttr(requireContext(), R.attr.colorAccent),
            63.75.roundToInt()
        )
    }

    @JvmName("currentAccentColor") private fun getAccentColor() = accentColor

    /**
     * mutate gives this fragment its own drawable state, so the instance handed to spans does not
     * share changes with other users of the same resource; applySpanStyle sets or clears this and
     * the three pieces below together.
     */
    private val unfilledDrawable by lazy {
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.snippet_variable_unfilled_bg
        )?.mutate()
    }

    private val unfilledLeftDrawable by lazy {
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.snippet_variable_unfilled_left_bg
        )?.mutate()
    }

    private val unfilledMidDrawable by lazy {
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.snippet_variable_unfilled_mid_bg
        )?.mutate()
    }

    private val unfilledRightDrawable by lazy {
        ContextCompat.getDrawable(
            requireContext(),
            R.drawable.snippet_variable_unfilled_right_bg
        )?.mutate()
    }

    @JvmName("currentUnfilledDrawable") private fun getUnfilledDrawable() = unfilledDrawable

    @JvmName("currentUnfilledLeftDrawable") private fun getUnfilledLeftDrawable() = unfilledLeftDrawable

    @JvmName("currentUnfilledMidDrawable") private fun getUnfilledMidDrawable() = unfilledMidDrawable

    @JvmName("currentUnfilledRightDrawable") private fun getUnfilledRightDrawable() = unfilledRightDrawable

    private fun hideSoftInput() {
        val inputMethodManager =
            requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // Uses the edit field's window token, so it needs the view binding to exist.
        inputMethodManager.hideSoftInputFromWindow(binding.snippetVariableEditText.windowToken, 1)
    }

    private fun updateTitleAndButton() {
        binding.toolbarLayout.title.text = getString(R.string.snippet_variable_setup_title)
        // Continue mode shows a plain Continue label with no icon, otherwise the button reads Run
        // with a play icon on its left.
        if (viewModel.getContinueMode()) {
            binding.runButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            binding.runButton.text = getString(R.string.continue_title)
        } else {
            binding.runButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_play, 0, 0, 0)
            binding.runButton.text = getString(R.string.run)
        }
        // The toolbar navigation button reports to presenter.onToolbarButtonClicked, apart from
        // the run button's handler.
        binding.toolbarLayout.navigationButton.setOnClickListener(::onRunClicked)
    }

    private fun onRunClicked(view: View?) {
        presenter.onToolbarButtonClicked()
    }

    private fun bindListeners() {
        // The run button maps to onRunButtonClicked and the action button to onActionButtonClicked
        // on the presenter.
        binding.runButton.setOnClickListener(::onContinueClicked)
        binding.actionButton.setOnClickListener(::onActionClicked)
    }

    private fun onContinueClicked(view: View?) {
        presenter.onRunButtonClicked()
    }

    private fun onActionClicked(view: View?) {
        presenter.onActionButtonClicked()
    }

    override fun setActionButtonVisible(visible: Boolean) {
        repeatOnStarted {
            binding.actionButton.isVisible = visible
        }
    }

    override fun refreshOutput() {
        repeatOnStarted {
            // postInvalidate only schedules a redraw, so span fields changed in place by
            // applySpanStyle show on the next draw without resetting the text.
            binding.snippetTextView.postInvalidate()
        }
    }

    override fun setOutputText(editableText: Editable) {
        repeatOnStarted {
            // SPANNABLE keeps the text as a Spannable so its annotation spans can be restyled
            // later without setting the text again.
            binding.snippetTextView.setText(editableText, TextView.BufferType.SPANNABLE)
        }
    }

    override fun applySpanStyle(
        span: TextRoundedBgAnnotation,
        isFilled: Boolean,
        isAttention: Boolean
    ) {
        repeatOnStarted {
            span.apply {
                // Filled spans get the accent background and no drawables; unfilled spans under
                // attention get neither; other unfilled spans get no background and the four
                // unfilled drawables.
                backgroundColor = if (isFilled) getAccentColor() else null
                if (isAttention || isFilled) {
                    drawable = null
                    drawableLeft = null
                    drawableMid = null
                    drawableRight = null
                } else {
                    drawable = getUnfilledDrawable()
                    drawableLeft = getUnfilledLeftDrawable()
                    drawableMid = getUnfilledMidDrawable()
                    drawableRight = getUnfilledRightDrawable()
                }
            }
        }
    }

    override fun initViews() {
        // Runs under repeatOnCreated, unlike the repeatOnStarted updates, to set the title, the
        // output text view and the button listeners.
        repeatOnCreated {
            updateTitleAndButton()
            setupOutputText()
            bindListeners()
        }
    }

    override fun setRunEnabled(enabled: Boolean) {
        repeatOnStarted {
            binding.runButton.isEnabled = enabled
        }
    }

    override fun closeScreen() {
        repeatOnCreated {
            with(requireActivity()) {
                // Ends the activity with RESULT_CANCELED, the same result as closeScreenCancelled.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun showVariable(variableInfo: SnippetVariableSetupPresenter.VariableInfo) {
        repeatOnStarted {
            // The old watcher comes off before setText, otherwise loading the new value would
            // write it into the previous variable and report a change to the presenter.
            binding.snippetVariableEditText.removeTextChangedListener(textWatcher)
            binding.snippetVariableEditTextLayout.hint = variableInfo.getHint()
            binding.snippetVariableEditText.setText(variableInfo.getValue())
            // Puts the cursor after the loaded value, or at 0 when the text is null.
            binding.snippetVariableEditText.setSelection(binding.snippetVariableEditText.text?.length ?: 0)
            // Added after setText, so only user edits, not the initial fill, update variableInfo
            // and notify the presenter; it is kept in textWatcher so the next call can remove it.
            object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    variableInfo.setValue(s.toString())
                    presenter.onVariableTextChanged()
                }
            }.also {
                binding.snippetVariableEditText.addTextChangedListener(it)
                textWatcher = it
            }
            // The IME Next action or a hardware Enter key-down advances like the action button and
            // consumes the event; the Enter key-up returns false, so one press advances once.
            binding.snippetVariableEditText.setOnEditorActionListener { _, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_NEXT ||
                    event != null && event.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER
                ) {
                    presenter.onActionButtonClicked()
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
            binding.snippetVariableEditText.showKeyboardWhenWindowFocused()
        }
    }

    override fun setEditTextVisible(visible: Boolean) {
        repeatOnStarted {
            // Hiding notifies the presenter and dismisses the keyboard before the field
            // disappears, while showing only changes visibility.
            if (!visible) {
                presenter.onEditTextHidden()
                hideSoftInput()
            }
            binding.snippetVariableEditTextLayout.isVisible = visible
        }
    }

    override fun setActionButtonText(done: Boolean) {
        repeatOnStarted {
            // done true shows Done, false shows Next.
            binding.actionButton.setText(if (done) R.string.done else R.string.next)
        }
    }

    override fun closeScreenCancelled() {
        repeatOnStarted {
            with(requireActivity()) {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
    }

    override fun finishWithResult(
        snippet: SnippetItem,
        sessionId: Int,
        executeImmediately: Boolean,
        snippetSourceOrigin: SnippetSourceOrigin
    ) {
        repeatOnStarted {
            with(requireActivity()) {
                // Packs the snippet, session id, immediate-execution flag and source origin under
                // fixed extra keys with RESULT_OK, so the receiver must read them with these same
                // strings.
                setResult(
                    Activity.RESULT_OK,
                    Intent().apply {
                        putExtra(
                            "snippetItemExtraKey",
                            snippet
                        )
                        putExtra(
                            "sessionIdExtraKey",
                            sessionId
                        )
                        putExtra(
                            "executeSnippetImmediatelyExtraKey",
                            executeImmediately
                        )
                        putExtra(
                            "snippetSourceOriginExtraKey",
                            snippetSourceOrigin
                        )
                    }
                )
                finish()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = SnippetVariableSetupBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        // Cleared before super so the fragment holds no reference to the destroyed view hierarchy.
        _binding = null
        super.onDestroyView()
    }

    companion object
}
