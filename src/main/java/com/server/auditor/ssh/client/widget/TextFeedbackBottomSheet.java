/*
 * Collects free-text feedback in a bottom sheet and reports the user's choice to the Listener
 * given at construction. The view comes from a binding inflated in onCreateView and released in
 * onDestroyView. onViewCreated fills the title and description, adds the watcher that gates the
 * send button, and wires both buttons. A cancel reaches the listener through onCancel after the
 * base class has handled it.
 */
package com.server.auditor.ssh.client.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.InAppMessage;

import app.ui.binding.RateUsFeedbackBinding;

/**
 * Asks the user who gave a low rating what went wrong. "Send" hands the typed text on (it stays
 * disabled while the field is blank), the close button skips, and a back press or an outside tap
 * cancels.
 */
public final class TextFeedbackBottomSheet extends BottomSheetDialogFragment {

    /**
     * The shown handlers never dismiss the sheet; onSend and onSkip pass it along so the receiver
     * can do so.
     */
    public interface Listener {
        void onSend(String feedback, TextFeedbackBottomSheet dialog);

        void onSkip(TextFeedbackBottomSheet dialog);

        void onCanceled();
    }

    private final InAppMessage message;
    private final Listener listener;
    private RateUsFeedbackBinding binding;

    public TextFeedbackBottomSheet(InAppMessage message, Listener listener) {
        super();
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RateUsFeedbackBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Title and description each fall back to their string resource on their own, so a message
        // with a title but no subtitle shows its title with the default description.
        String title = message != null && message.getTitle() != null
                ? message.getTitle() : getString(R.string.rate_us_feedback_title);
        String description = message != null && message.getSubtitle() != null
                ? message.getSubtitle() : getString(R.string.rate_us_feedback_description);
        binding.feedbackSurveyTitle.setText(title);
        binding.feedbackDescription.setText(description);
        // Starts disabled because the field is empty when the view is first made.
        binding.sendFeedback.setEnabled(false);
        binding.feedbackInput.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace alone does not count: "   " trims to empty and keeps Send disabled.
                binding.sendFeedback.setEnabled(s.toString().trim().length() > 0);
            }
        });
        binding.sendFeedback.setOnClickListener(v -> {
            Editable text = binding.feedbackInput.getText();
            // Checked again at click time with the same trim as the watcher; the listener receives
            // the trimmed text.
            String feedback = text == null ? "" : text.toString().trim();
            if (!feedback.isEmpty()) {
                listener.onSend(feedback, this);
            }
        });
        binding.feedbackCloseButton.setOnClickListener(v -> listener.onSkip(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCanceled();
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base call so no reference to the destroyed view hierarchy outlives
        // it.
        binding = null;
        super.onDestroyView();
    }
}
