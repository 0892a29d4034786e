// Stand-in for a USB serial driver (no registry serves one, and this machine has no USB hardware):
// it opens an attached USB device through the USB manager, sets the line (baud rate, data bits,
// stop bits, parity, flow control) on the serial device plugged in at that device's name
// (LoopbackSerialDevice) and carries bytes to it and back.
package usbserial;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.concurrent.LinkedBlockingQueue;

/** The serial port of an attached USB serial device. */
public final class UsbSerialPort {
    private static final byte[] CLOSED = new byte[0];

    private final UsbDeviceConnection connection;
    private final LoopbackSerialDevice serialDevice;
    private final LinkedBlockingQueue<byte[]> received = new LinkedBlockingQueue<>();
    private volatile boolean open = true;

    private UsbSerialPort(UsbDeviceConnection connection, LoopbackSerialDevice serialDevice) {
        this.connection = connection;
        this.serialDevice = serialDevice;
    }

    /** Opens the device's serial port; fails when the device is no serial device or cannot be opened. */
    public static UsbSerialPort open(UsbManager usbManager, UsbDevice device) throws IOException {
        LoopbackSerialDevice serialDevice = LoopbackSerialDevice.at(device.getDeviceName());
        if (serialDevice == null) {
            throw new IOException("No serial driver for " + device.getDeviceName());
        }
        UsbDeviceConnection connection = usbManager.openDevice(device);
        if (connection == null) {
            throw new IOException("Cannot open " + device.getDeviceName());
        }
        return new UsbSerialPort(connection, serialDevice);
    }

    /** Sets the line; parity 0-4 (none, odd, even, mark, space), stop bits 1, 2 or 3 (1.5). */
    public void setParameters(int baudRate, int dataBits, int stopBits, int parity, int flowControl) throws IOException {
        if (baudRate <= 0 || dataBits < 5 || dataBits > 8 || stopBits < 1 || stopBits > 3
                || parity < 0 || parity > 4 || flowControl < 0) {
            throw new IOException("Unsupported serial line settings");
        }
        // This only records the settings on the device object, whereas a real USB serial driver
        // sends them to the adapter as control transfers over the connection.
        serialDevice.setLine(baudRate, dataBits, stopBits, parity, flowControl);
    }

    /** What the device sends; ends when the port is closed. */
    public InputStream getInputStream() {
        return new InputStream() {
            private byte[] chunk = new byte[0];
            private int position;

            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                return read(one, 0, 1) == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] buffer, int offset, int length) throws IOException {
                while (position == chunk.length) {
                    if (chunk == CLOSED) {
                        return -1;
                    }
                    try {
                        chunk = received.take();
                    } catch (InterruptedException e) {
                        throw new IOException(e);
                    }
                    position = 0;
                }
                int count = Math.min(length, chunk.length - position);
                System.arraycopy(chunk, position, buffer, offset, count);
                position += count;
                return count;
            }
        };
    }

    /** Sends to the device. */
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] data, int offset, int length) throws IOException {
                if (!open) {
                    throw new IOException("The serial port is closed");
                }
                // Bytes go straight to the device's answer and never through the opened
                // connection, whereas a real driver moves them by bulk transfers on the adapter's
                // endpoints.
                received.add(serialDevice.answer(Arrays.copyOfRange(data, offset, offset + length)));
            }
        };
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        if (open) {
            open = false;
            received.add(CLOSED);
            connection.close();
        }
    }
}
