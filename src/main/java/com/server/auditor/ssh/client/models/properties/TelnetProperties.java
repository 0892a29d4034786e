/*
 * Holds the Telnet settings of a host or group, which are only the common remote settings. It
 * carries them through a Parcel and builds a config row from them. The parcel constructor and the
 * inherited writeToParcel handle only the superclass's fields, and toDBModel builds the row from
 * the shared getters.
 */
package com.server.auditor.ssh.client.models.properties;

import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

/** A host's (or group's) Telnet config: the common remote settings. */
public class TelnetProperties extends ConnectionRemoteProperties {

    public TelnetProperties() {
    }

    protected TelnetProperties(Parcel in) {
        super(in);
    }

    /** The config row for these settings; the identity id is left for the caller, which saves it first. */
    public TelnetRemoteConfigDBModel toDBModel() {
        // The arguments follow the row constructor's order: font size, port, cursor blink, a null,
        // then colour scheme and charset.
        return new TelnetRemoteConfigDBModel(getFontSize(), getPort(), isCursorBlink(), null,
                getColorScheme(), getCharset());
    }

    public static final Parcelable.Creator<TelnetProperties> CREATOR = new Parcelable.Creator<TelnetProperties>() {
        @Override
        public TelnetProperties createFromParcel(Parcel in) {
            return new TelnetProperties(in);
        }

        @Override
        public TelnetProperties[] newArray(int size) {
            return new TelnetProperties[size];
        }
    };
}
