/*
 * Lists the notifications of the latest successful load as rows inflated by hand into a
 * LinearLayout, and relays taps to a NotificationsViewModel that answers through the view-callback
 * methods. Rows are rebuilt from scratch on every successful result. The callbacks address a row
 * by its index in the layout, which is its index in that result's list. The count text, the
 * clear-all button and the empty text are switched so that either the empty text or the other two
 * are visible.
 */
package com.server.auditor.ssh.client.navigation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.FlowLiveDataConversions;
import androidx.lifecycle.ViewModelProvider;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.widget.ProgressButton;

import app.notifications.NotificationsStore;
import app.notifications.model.DetailedNotification;
import app.notifications.model.KexNotification;
import app.notifications.model.Notification;
import navcontracts.TitledScreen;

/**
 * The screen the bell in the drawer's header opens: the in-app notifications, each with a button
 * that dismisses it, and clear all. The drawer keeps it on the back stack, so Back returns to the
 * section before.
 */
public class StartFragment extends Fragment implements TitledScreen, NotificationsContract.NotificationsViewCallbacks {

    private NotificationsViewModel presenter;
    private LinearLayout list;
    private TextView count;
    private TextView empty;
    private View clearAll;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.notifications_screen, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        list = view.findViewById(R.id.notifications_list);
        count = view.findViewById(R.id.notifications_count);
        empty = view.findViewById(R.id.notifications_empty);
        clearAll = view.findViewById(R.id.notifications_clear_all);
        // Scoped to this fragment, so the same view model survives the view being destroyed and
        // recreated while the fragment lives.
        presenter = new ViewModelProvider(this).get(NotificationsViewModel.class);
        clearAll.setOnClickListener(v -> presenter.onClearAllClicked());
        // Observed with the view's lifecycle owner, so updates stop when the view is destroyed and
        // a new view receives the latest value when it starts observing. The observer is in place
        // before presenter.onViewCreated is called.
        FlowLiveDataConversions.asLiveData(presenter.getNotifications())
                .observe(getViewLifecycleOwner(), this::showNotifications);
        presenter.onViewCreated(this);
    }

    /** While a sync runs the store reports a failure, and the rows shown stay. */
    private void showNotifications(NotificationsStore.LoadResult result) {
        if (!(result instanceof NotificationsStore.LoadResult.Success)) {
            return;
        }
        // Every row is dropped and inflated again, so any state set earlier on the old rows'
        // buttons is gone after each new result.
        list.removeAllViews();
        LayoutInflater inflater = getLayoutInflater();
        for (Notification notification : ((NotificationsStore.LoadResult.Success) result).getNotifications()) {
            View row = inflater.inflate(R.layout.notification_item, list, false);
            ((TextView) row.findViewById(R.id.notification_title)).setText(notification.getTitle());
            ((TextView) row.findViewById(R.id.notification_date)).setText(notification.getDate());
            ((TextView) row.findViewById(R.id.notification_text)).setText(notification instanceof KexNotification
                    ? ((KexNotification) notification).getNote()
                    : ((DetailedNotification) notification).getUsername());
            // The lambda captures this row's notification, so each button reports the item it
            // belongs to, whatever order later results come in.
            row.findViewById(R.id.notification_action)
                    .setOnClickListener(v -> presenter.onActionButtonClicked(notification, null));
            list.addView(row);
        }
    }

    private ProgressButton actionButton(int position) {
        // Position i is the i-th child of the list, which is the i-th notification of the last
        // successful result. An index outside 0 to childCount-1 makes getChildAt return null and
        // this call throw. The action view must be a ProgressButton, because the generic
        // findViewById casts it.
        return list.getChildAt(position).findViewById(R.id.notification_action);
    }

    @Override
    public void showItemError(int position) {
        actionButton(position).setDefaultButtonState();
    }

    @Override
    public void showItemSuccess(int position) {
        actionButton(position).setCompleteButtonState();
    }

    @Override
    public void updateProgress(int position, ProgressButton.ProgressButtonState state) {
        // Only Indeterminate and Complete have their own states; any other value, null included,
        // resets the button to its default state.
        if (state == ProgressButton.ProgressButtonState.Indeterminate) {
            actionButton(position).setIndeterminateButtonState();
        } else if (state == ProgressButton.ProgressButtonState.Complete) {
            actionButton(position).setCompleteButtonState();
        } else {
            actionButton(position).setDefaultButtonState();
        }
    }

    @Override
    public void hideProgress() {
        // Resets every row, unlike the three per-position methods above.
        for (int i = 0; i < list.getChildCount(); i++) {
            actionButton(i).setDefaultButtonState();
        }
    }

    @Override
    public void showEmptyState() {
        empty.setVisibility(View.VISIBLE);
        count.setVisibility(View.GONE);
        clearAll.setVisibility(View.GONE);
    }

    @Override
    public void showNotificationCount(int number) {
        // The number both picks the plural form and fills the format argument; in an English
        // locale, 1 picks the one form and 4 the other form, and each shows its number.
        count.setText(getResources().getQuantityString(R.plurals.notifications_count, number, number));
        count.setVisibility(View.VISIBLE);
        clearAll.setVisibility(View.VISIBLE);
        empty.setVisibility(View.GONE);
    }

    @Override
    public int getTitleResId() {
        return R.string.menu_header_notifications;
    }
}
