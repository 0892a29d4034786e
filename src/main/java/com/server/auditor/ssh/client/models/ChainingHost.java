/*
 * Holds a jump-host chain for one SSH config, with the hosts kept in order, and writes itself to a
 * Parcel as the nullable config id followed by a typed list of hosts.
 */
package com.server.auditor.ssh.client.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/** A jump-host chain: the SSH config it belongs to and the hosts to pass through, in order. */
public class ChainingHost implements Parcelable {
    private Long sshConfigId;
    private ArrayList<Host> hostList;

    public ChainingHost(Long sshConfigId, ArrayList<Host> hostList) {
        this.sshConfigId = sshConfigId;
        // Only this constructor swaps a null list for an empty one; the Parcel path and
        // setHostList keep whatever they are given, null included.
        this.hostList = hostList == null ? new ArrayList<>() : hostList;
    }

    protected ChainingHost(Parcel in) {
        sshConfigId = (Long) in.readValue(Long.class.getClassLoader());
        // Hosts are rebuilt through Host.CREATOR in the order they were written, which keeps the
        // chain order.
        hostList = in.createTypedArrayList(Host.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(sshConfigId);
        // Order must match the Parcel constructor: the config id first, then the list.
        dest.writeTypedList(hostList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public Long getSshConfigId() {
        return sshConfigId;
    }

    public void setSshConfigId(Long sshConfigId) {
        this.sshConfigId = sshConfigId;
    }

    public ArrayList<Host> getHostList() {
        return hostList;
    }

    public void setHostList(ArrayList<Host> hostList) {
        this.hostList = hostList;
    }

    public static final Parcelable.Creator<ChainingHost> CREATOR = new Parcelable.Creator<ChainingHost>() {
        @Override
        public ChainingHost createFromParcel(Parcel in) {
            return new ChainingHost(in);
        }

        @Override
        public ChainingHost[] newArray(int size) {
            return new ChainingHost[size];
        }
    };
}
