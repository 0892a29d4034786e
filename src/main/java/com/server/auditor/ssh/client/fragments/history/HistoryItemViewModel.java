/*
 * Holds the display values for one connection history row as LiveData for the row to observe;
 * update fills five of them from a Connection and leaves environmentVariable untouched. Title,
 * relative date and time come from the Bundle that HistoryItemDataBuilder builds, while status and
 * error message are read from the connection itself.
 */
package com.server.auditor.ssh.client.fragments.history;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.server.auditor.ssh.client.models.connections.Connection;

import app.history.ConnectionStatus;
import app.history.HistoryItemDataBuilder;

public final class HistoryItemViewModel extends ViewModel {
    public static final int $stable = 8;

    private final MutableLiveData environmentVariable = new MutableLiveData();
    private final MutableLiveData alias = new MutableLiveData();
    private final MutableLiveData status = new MutableLiveData();
    private final MutableLiveData relativeDate = new MutableLiveData();
    private final MutableLiveData connectionTime = new MutableLiveData();
    private final MutableLiveData errorMessage = new MutableLiveData();

    public final MutableLiveData getAlias() {
        return this.alias;
    }

    public final MutableLiveData getConnectionTime() {
        return this.connectionTime;
    }

    public final MutableLiveData getEnvironmentVariable() {
        return this.environmentVariable;
    }

    public final MutableLiveData getErrorMessage() {
        return this.errorMessage;
    }

    public final MutableLiveData getRelativeDate() {
        return this.relativeDate;
    }

    public final MutableLiveData getStatus() {
        return this.status;
    }

    /**
     * Uses postValue, so it may be called off the main thread; observers get the values later on
     * the main thread, and rapid repeated posts can merge into the last one.
     */
    public final void update(Context context, Connection connection) {
        Bundle data = HistoryItemDataBuilder.build(context, connection);
        // Missing keys fall back to an empty string rather than null.
        this.alias.postValue(data.getCharSequence("history_item_title", ""));

        CharSequence charSequence = null;

        if (connection != null) {
            ConnectionStatus connectionStatus = connection.getConnectionStatus();
            if (connectionStatus != null) {
                charSequence = connectionStatus.toString();
            }
        }
        // A null connection or a null status both end here, so status always gets a non-null
        // string.
        if (charSequence == null) {
            charSequence = ConnectionStatus.unknown.toString();
        }

        this.status.postValue(charSequence);
        this.relativeDate.postValue(data.getString("relative_date", ""));
        this.connectionTime.postValue(data.getString("history_time", ""));
        MutableLiveData liveData = this.errorMessage;

        // A null connection clears any earlier error message by posting null.
        if (connection != null) {
            charSequence = connection.getErrorMessage();
        } else {
            charSequence = null;
        }

        liveData.postValue(charSequence);
    }
}
