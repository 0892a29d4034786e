/*
 * Holds one USB serial port's device and line settings, fixed at construction. They are parcelled
 * in a set order: device, baud rate, data bits, parity, stop bits, flow control. The settings are
 * plain ints taken as given; nothing here checks their ranges, so a caller must pass values the
 * serial driver accepts.
 */
package com.server.auditor.ssh.client.models.properties;

import android.hardware.usb.UsbDevice;
import android.os.Parcel;
import android.os.Parcelable;

/** A USB serial connection: the device and its line settings (baud rate, data bits, parity, stop bits, flow control). */
public class SerialProperties implements Parcelable {
    private final UsbDevice device;
    private final int baudRate;
    private final int dataBits;
    private final int parity;
    private final int stopBits;
    private final int flowControl;

    public SerialProperties(UsbDevice device, int baudRate, int dataBits, int parity, int stopBits, int flowControl) {
        this.device = device;
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.parity = parity;
        this.stopBits = stopBits;
        this.flowControl = flowControl;
    }

    protected SerialProperties(Parcel in) {
        // UsbDevice is itself Parcelable, so the device object is carried whole and read back with
        // the platform's class loader.
        device = in.readParcelable(UsbDevice.class.getClassLoader());
        // These five ints must be read in exactly the order writeToParcel writes them. Since all
        // are ints, a swap would not fail but would silently mix up the settings.
        baudRate = in.readInt();
        dataBits = in.readInt();
        parity = in.readInt();
        stopBits = in.readInt();
        flowControl = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(device, flags);
        dest.writeInt(baudRate);
        dest.writeInt(dataBits);
        dest.writeInt(parity);
        dest.writeInt(stopBits);
        dest.writeInt(flowControl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public UsbDevice getDevice() {
        return device;
    }

    public int getBaudRate() {
        return baudRate;
    }

    public int getDataBits() {
        return dataBits;
    }

    public int getParity() {
        return parity;
    }

    public int getStopBits() {
        return stopBits;
    }

    public int getFlowControl() {
        return flowControl;
    }

    public static final Parcelable.Creator<SerialProperties> CREATOR = new Parcelable.Creator<SerialProperties>() {
        @Override
        public SerialProperties createFromParcel(Parcel in) {
            return new SerialProperties(in);
        }

        @Override
        public SerialProperties[] newArray(int size) {
            return new SerialProperties[size];
        }
    };
}
