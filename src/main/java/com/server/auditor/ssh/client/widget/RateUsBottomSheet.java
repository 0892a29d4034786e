package com.server.auditor.ssh.client.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.InAppMessage;

import databinding.RateUsBottomDialogBinding;

/**
 * The main screen's rate-us sheet (the drawer shows it when the survey interactor says so). A
 * rating of 1 to 3 asks for written feedback, 4 or 5 is a rating; the close button, a back press
 * or an outside tap cancel. It uses the layout of the in-app message variant, RateUsBottomDialog.
 */
public final class RateUsBottomSheet extends BottomSheetDialogFragment {

    /** Also takes the stars of a server's rate-us message (RateUsBottomDialog), as its dialog. */
    public interface Listener {
        void onFeedbackRequested(int resultKey, BottomSheetDialogFragment dialog);

        void onRated(int resultKey, BottomSheetDialogFragment dialog);

        void onCanceled();
    }

    private final InAppMessage message;
    private final Listener listener;
    private RateUsBottomDialogBinding binding;

    public RateUsBottomSheet(InAppMessage message, Listener listener) {
        super();
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = RateUsBottomDialogBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        binding.titleText.setText(message != null && message.getTitle() != null
                ? message.getTitle() : getString(R.string.rate_us_bottom_dialog_title));
        binding.subtitleText.setText(message != null && message.getSubtitle() != null
                ? message.getSubtitle() : getString(R.string.rate_us_bottom_dialog_subtitle));
        binding.closeButton.setOnClickListener(v -> {
            dismiss();
            listener.onCanceled();
        });
        View[] buttons = {binding.firstButton, binding.secondButton, binding.thirdButton,
                binding.fourthButton, binding.fifthButton};
        for (int i = 0; i < buttons.length; i++) {
            final int rating = i + 1;
            buttons[i].setOnClickListener(v -> {
                if (rating <= 3) {
                    listener.onFeedbackRequested(rating, this);
                } else {
                    listener.onRated(rating, this);
                }
            });
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCanceled();
    }

    @Override
    public void onDestroyView() {
        binding = null;
        super.onDestroyView();
    }
}
