// Stand-in for a USB serial device (this machine has no USB port or serial hardware): a USB-to-serial
// adapter whose far end answers every byte it is sent with the same byte. It is described as the
// system describes an attached USB device; a run attaches it to the USB manager as the system would.
// It keeps the line settings the driver (UsbSerialPort) last set on it.
package usbserial;

import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** A serial device on a USB port that sends back what it receives. */
public final class LoopbackSerialDevice {
    private static final Map<String, LoopbackSerialDevice> plugged = new ConcurrentHashMap<>();

    private final UsbDevice usbDevice;
    /** Baud rate, data bits, stop bits, parity and flow control, as "9600,8,1,0,0"; null until the driver sets them. */
    private volatile String line;

    private LoopbackSerialDevice(UsbDevice usbDevice) {
        this.usbDevice = usbDevice;
    }

    /** Plugs the device into the USB port of the given device name (e.g. /dev/bus/usb/001/002). */
    public static LoopbackSerialDevice plugIn(String deviceName, String manufacturer) {
        // With no configurations this device has no interfaces or endpoints, unlike a real USB
        // serial adapter.
        UsbDevice device = new UsbDevice.Builder(deviceName, 0x0403, 0x6001, 0, 0, 0, manufacturer,
                "USB serial loopback", "1.0", new UsbConfiguration[0], "LOOP0001",
                false, false, false, false, false).build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        // The package name is ignored and the serial is always returned, whereas
                        // Android's own reader withholds it from callers lacking permission.
                        return "LOOP0001";
                    }
                });
        LoopbackSerialDevice serialDevice = new LoopbackSerialDevice(device);
        plugged.put(deviceName, serialDevice);
        return serialDevice;
    }

    /** The serial device plugged into the port of that name, or null. */
    static LoopbackSerialDevice at(String deviceName) {
        return plugged.get(deviceName);
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    void setLine(int baudRate, int dataBits, int stopBits, int parity, int flowControl) {
        line = baudRate + "," + dataBits + "," + stopBits + "," + parity + "," + flowControl;
    }

    /** What the device sends back for the bytes it received: the same bytes. */
    byte[] answer(byte[] received) {
        return received.clone();
    }

    public String getLine() {
        return line;
    }
}
