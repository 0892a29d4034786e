/*
 * Pre-fills five serial settings from the stored last-used values. On Connect it picks an attached
 * USB device and parses the fields as integers. It then saves them back under the same keys and
 * queues a terminal session for a Host built from the device and the values. A missing device or a
 * field that is not a whole number stops the flow early with a message in the screen's text view.
 * Settings are read only in onCreateView, so values saved elsewhere appear the next time the view
 * is created.
 */
package com.server.auditor.ssh.client.fragments.serial;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.TermiusStorage;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.properties.SerialProperties;
import com.valmenex.termius.libtermius.wrappers.TerminalConnectionManager;

import app.di.PreferenceStore;

/**
 * The serial connection screen: baud rate, data bits, stop bits, parity and flow control for the
 * attached USB serial device. Connect remembers them as the last used values (the drawer's
 * automatic connect on attach reads the same keys) and starts the session.
 */
public class SerialConnectParameters extends Fragment {
    private EditText baudRate;
    private EditText dataBits;
    private EditText stopBits;
    private EditText parity;
    private EditText flowControl;
    private TextView message;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.serial_connect_parameters, container, false);
        // When a key was never saved, the defaults apply: 9600 baud, 8 data bits, 1 stop bit, and
        // 0 for parity and flow control.
        PreferenceStore preferences = TermiusStorage.getInstance().getPreferences();
        baudRate = view.findViewById(R.id.serial_baud_rate);
        dataBits = view.findViewById(R.id.serial_data_bits);
        stopBits = view.findViewById(R.id.serial_stop_bits);
        parity = view.findViewById(R.id.serial_parity);
        flowControl = view.findViewById(R.id.serial_flow_control);
        message = view.findViewById(R.id.serial_message);
        baudRate.setText(String.valueOf(preferences.getInt("serial_last_used_baud_rate", 9600)));
        dataBits.setText(String.valueOf(preferences.getInt("serial_last_used_data_bits", 8)));
        stopBits.setText(String.valueOf(preferences.getInt("serial_last_used_stop_bits", 1)));
        parity.setText(String.valueOf(preferences.getInt("serial_last_used_parity", 0)));
        flowControl.setText(String.valueOf(preferences.getInt("serial_last_used_flow_control", 0)));
        view.findViewById(R.id.serial_connect).setOnClickListener(v -> connect());
        return view;
    }

    private void connect() {
        UsbManager usbManager = (UsbManager) requireContext().getSystemService(Context.USB_SERVICE);
        UsbDevice device = null;
        // A null manager leaves device null, which leads to the no-device message.
        if (usbManager != null) {
            // Takes the first device the map yields. With several devices attached, which one that
            // is depends on the map's iteration order.
            for (UsbDevice attached : usbManager.getDeviceList().values()) {
                device = attached;
                break;
            }
        }
        if (device == null) {
            message.setText(R.string.serial_no_device);
            return;
        }
        int baud;
        int data;
        int stop;
        int parityValue;
        int flow;
        // All five fields are parsed before anything is saved. So one bad field, for example 9600
        // baud with blank data bits, saves nothing and shows the invalid-parameters message.
        // Trimming allows surrounding spaces, and any int is accepted: "-5" parses to -5.
        try {
            baud = Integer.parseInt(baudRate.getText().toString().trim());
            data = Integer.parseInt(dataBits.getText().toString().trim());
            stop = Integer.parseInt(stopBits.getText().toString().trim());
            parityValue = Integer.parseInt(parity.getText().toString().trim());
            flow = Integer.parseInt(flowControl.getText().toString().trim());
        } catch (NumberFormatException e) {
            message.setText(R.string.serial_invalid_parameters);
            return;
        }
        // Saved before the session is queued, so the next time this screen opens it shows these
        // values even if the session fails.
        TermiusStorage.getInstance().getPreferences().edit()
                .putInt("serial_last_used_baud_rate", baud)
                .putInt("serial_last_used_data_bits", data)
                .putInt("serial_last_used_stop_bits", stop)
                .putInt("serial_last_used_parity", parityValue)
                .putInt("serial_last_used_flow_control", flow)
                .apply();
        // SerialProperties takes parity before stop bits, the reverse of the field order above.
        // The device's manufacturer name, which can be null, becomes the host's name.
        TerminalConnectionManager.enqueueStartTerminalSession(new Host(device.getManufacturerName(),
                new SerialProperties(device, baud, data, parityValue, stop, flow)));
    }
}
