/*
 * A ViewModel that implements NotificationsContract by delegating to a NotificationsStore, built
 * on the shared navigationHelper and this ViewModel's scope. The list itself is exposed as the
 * store's StateFlow. onViewCreated adds a collector that turns each successful result into either
 * a count or an empty state for the view.
 */
package com.server.auditor.ssh.client.navigation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.di.ServiceLocator
import app.notifications.NotificationsStore
import app.notifications.model.Notification
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * The presenter of the notifications list that the drawer header's bell opens: the server's in-app
 * messages that have no screen of their own, through [NotificationsStore]. A row's action button
 * dismisses its notification, and clear all dismisses every one.
 */
class NotificationsViewModel : ViewModel(), NotificationsContract {

    private val interactor = ServiceLocator.INSTANCE.navigationHelper
    private val store = NotificationsStore(interactor, viewModelScope)
    private var countJob: Job? = null

    override fun getNotifications(): StateFlow<NotificationsStore.LoadResult> = store.state

    /** The view is told the count of the listed notifications, or that there is none. */
    override fun onViewCreated(callbacks: NotificationsContract.NotificationsViewCallbacks) {
        // Cancelling first means a recreated view replaces the old collector, so a destroyed
        // view's callbacks stop being called.
        countJob?.cancel()
        countJob = viewModelScope.launch {
            // Any result other than Success is ignored here, so the view keeps whatever it last
            // showed.
            store.state.collect { result ->
                if (result is NotificationsStore.LoadResult.Success) {
                    if (result.notifications.isEmpty()) {
                        callbacks.showEmptyState()
                    } else {
                        callbacks.showNotificationCount(result.notifications.size)
                    }
                }
            }
        }
    }

    /** A row has one action, dismissing its notification. */
    override fun onActionButtonClicked(notification: Notification, selectedAction: Int?) {
        store.dismissNotification(notification.id)
    }

    fun onClearAllClicked() {
        store.clearNotifications()
    }

    /** The list is loaded from the server when the screen starts observing it, so nothing is left to do. */
    override fun onResume() {
    }

    override fun onSwipeToRefreshGesture() {
        // Passing true makes the interactor load the list from the server again.
        interactor.setRefreshRequired(true)
    }
}
