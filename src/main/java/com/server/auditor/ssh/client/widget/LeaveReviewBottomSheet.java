package com.server.auditor.ssh.client.widget;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.InAppMessage;

/**
 * After a high rating, asks the user to leave a review in the store: "Leave a review" or "Not now";
 * a back press or an outside tap cancels.
 */
public final class LeaveReviewBottomSheet extends BottomSheetDialogFragment {

    public interface Listener {
        void onLeaveReview(LeaveReviewBottomSheet dialog);

        void onNotNow(LeaveReviewBottomSheet dialog);

        void onCanceled();
    }

    private final InAppMessage message;
    private final Listener listener;

    public LeaveReviewBottomSheet(InAppMessage message, Listener listener) {
        super();
        this.message = message;
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.leave_review_bottom_sheet, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView title = view.findViewById(R.id.leave_review_title);
        TextView subtitle = view.findViewById(R.id.leave_review_subtitle);
        title.setText(message != null && message.getTitle() != null
                ? message.getTitle() : getString(R.string.leave_review_title));
        subtitle.setText(message != null && message.getSubtitle() != null
                ? message.getSubtitle() : getString(R.string.leave_review_subtitle));
        view.findViewById(R.id.leave_review_button).setOnClickListener(v -> listener.onLeaveReview(this));
        view.findViewById(R.id.not_now_button).setOnClickListener(v -> listener.onNotNow(this));
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCanceled();
    }
}
