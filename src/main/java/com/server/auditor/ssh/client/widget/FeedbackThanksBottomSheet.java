package com.server.auditor.ssh.client.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.InAppMessage;

/** Thanks the user for the feedback just sent; its one button hands the sheet to the listener. */
public final class FeedbackThanksBottomSheet extends BottomSheetDialogFragment {

    public interface Listener {
        void onDone(FeedbackThanksBottomSheet dialog);
    }

    private final InAppMessage message;
    private final Listener listener;

    public FeedbackThanksBottomSheet(InAppMessage message, Listener listener) {
        super();
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.feedback_thanks_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.feedback_thanks_title);
        title.setText(message != null && message.getTitle() != null
                ? message.getTitle() : getString(R.string.feedback_thanks_title));
        view.findViewById(R.id.feedback_thanks_done_button).setOnClickListener(v -> listener.onDone(this));
    }
}
