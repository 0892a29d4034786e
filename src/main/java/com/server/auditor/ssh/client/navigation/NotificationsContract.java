/*
 * Defines the contract between the notifications screen and its presenter. The presenter exposes
 * the notifications as a StateFlow and reacts to view events, and after onViewCreated it drives
 * the view through NotificationsViewCallbacks, addressing single items by position.
 */
package com.server.auditor.ssh.client.navigation;

import com.server.auditor.ssh.client.widget.ProgressButton;

import kotlinx.coroutines.flow.StateFlow;

import app.notifications.model.Notification;

public interface NotificationsContract {

    StateFlow getNotifications();

    void onActionButtonClicked(Notification notification, Integer selectedAction);

    void onResume();

    void onSwipeToRefreshGesture();

    void onViewCreated(NotificationsViewCallbacks callbacks);

    public interface NotificationsViewCallbacks {

        void showItemError(int position);

        void showItemSuccess(int position);

        void updateProgress(int position, ProgressButton.ProgressButtonState state);

        void hideProgress();

        void showEmptyState();

        void showNotificationCount(int count);
    }
}
