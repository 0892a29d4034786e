/*
 * Holds one port-forwarding rule row and moves it between a Cursor, ContentValues and a Parcel.
 * The two public constructors differ by origin: the first leaves sync state to SyncableModel's
 * no-argument constructor, and the second takes a server id and status and also sets the local row
 * id. The host id is a primitive long and so is always present, while both ports are boxed so that
 * an unset port stays null through the database and the Parcel.
 */
package com.server.auditor.ssh.client.database.models;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.server.auditor.ssh.client.database.Column;

/**
 * A port-forwarding rule: the host whose SSH connection carries it (a local id), its type
 * ("Local Rule", "Remote Rule" or "Dynamic Rule"), the address and port bound on this side, the
 * destination host and port, and its label.
 */
public class RuleDBModel extends SyncableModel {
    public static final String HOST_ID = "host_id";
    public static final String PF_TYPE = "pf_type";
    public static final String BOUND_ADDRESS = "bound_address";
    public static final String LOCAL_PORT = "local_port";
    public static final String HOSTNAME = "hostname";
    public static final String REMOTE_PORT = "remote_port";
    public static final String LABEL = "label";

    /**
     * This field is primitive, so it can never be null; the Cursor constructor passes -1 as its
     * fallback argument.
     */
    private long hostId;
    /**
     * It holds one of the three type strings named in the class comment, stored as given with no
     * check here.
     */
    private String type;
    private String boundAddress;
    private Integer localPort;
    private String host;
    private Integer remotePort;
    private String label;

    /** A new rule made here. */
    public RuleDBModel(long hostId, String type, String boundAddress, Integer localPort, String host,
                       Integer remotePort, String label) {
        // Only this class's columns are set from the arguments; the sync fields come from
        // SyncableModel's no-argument constructor.
        super();
        this.hostId = hostId;
        this.type = type;
        this.boundAddress = boundAddress;
        this.localPort = localPort;
        this.host = host;
        this.remotePort = remotePort;
        this.label = label;
    }

    /** A rule as the server sent it; idInDatabase is -1 for a row not stored yet. */
    public RuleDBModel(long hostId, String type, String boundAddress, Integer localPort, String host,
                       Integer remotePort, long idInDatabase, long idOnServer, int status, String label) {
        // This constructor has no updatedAt parameter, so null goes to the superclass. The local
        // id can only be set once super has returned.
        super(idOnServer, null, status);
        setIdInDatabase(idInDatabase);
        this.hostId = hostId;
        this.type = type;
        this.boundAddress = boundAddress;
        this.localPort = localPort;
        this.host = host;
        this.remotePort = remotePort;
        this.label = label;
    }

    public RuleDBModel(Cursor cursor) {
        super(cursor);
        hostId = getLong(cursor, HOST_ID, -1);
        type = getString(cursor, PF_TYPE);
        boundAddress = getString(cursor, BOUND_ADDRESS);
        localPort = getIntegerOrNull(cursor, LOCAL_PORT);
        host = getString(cursor, HOSTNAME);
        remotePort = getIntegerOrNull(cursor, REMOTE_PORT);
        label = getString(cursor, LABEL);
        setShared(getBoolean(cursor, Column.IS_SHARED, false));
    }

    protected RuleDBModel(Parcel in) {
        super(in);
        // The reads must mirror writeToParcel field by field: hostId through readLong, the ports
        // through readValue (nullable) and the strings through readString. Mixing readLong and
        // readValue for the same slot would misread the rest of the Parcel.
        hostId = in.readLong();
        type = in.readString();
        boundAddress = in.readString();
        localPort = (Integer) in.readValue(Integer.class.getClassLoader());
        host = in.readString();
        remotePort = (Integer) in.readValue(Integer.class.getClassLoader());
        label = in.readString();
    }

    @Override
    public ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // hostId is always written, even when it holds the -1 fallback; the nullable ports go in
        // as null when unset.
        values.put(HOST_ID, hostId);
        values.put(PF_TYPE, type);
        values.put(BOUND_ADDRESS, boundAddress);
        values.put(LOCAL_PORT, localPort);
        // The destination host field is written under the hostname column, and the Cursor
        // constructor reads it back from there.
        values.put(HOSTNAME, host);
        values.put(REMOTE_PORT, remotePort);
        values.put(LABEL, label);
        values.put(Column.IS_SHARED, isShared());
        return values;
    }

    public long getHostId() {
        return hostId;
    }

    public void setHostId(long hostId) {
        this.hostId = hostId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBoundAddress() {
        return boundAddress;
    }

    public void setBoundAddress(String boundAddress) {
        this.boundAddress = boundAddress;
    }

    public Integer getLocalPort() {
        return localPort;
    }

    public void setLocalPort(Integer localPort) {
        this.localPort = localPort;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public Integer getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(Integer remotePort) {
        this.remotePort = remotePort;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(hostId);
        dest.writeString(type);
        dest.writeString(boundAddress);
        // writeValue is used rather than writeInt so that a null port survives; the matching reads
        // in the Parcel constructor use readValue.
        dest.writeValue(localPort);
        dest.writeString(host);
        dest.writeValue(remotePort);
        dest.writeString(label);
    }

    public static final Parcelable.Creator<RuleDBModel> CREATOR = new Parcelable.Creator<RuleDBModel>() {
        @Override
        public RuleDBModel createFromParcel(Parcel in) {
            return new RuleDBModel(in);
        }

        @Override
        public RuleDBModel[] newArray(int size) {
            return new RuleDBModel[size];
        }
    };
}
