/*
 * Robolectric tests of the serial terminal flow: a loopback USB serial device is registered with
 * the shadow UsbManager, the serial parameters screen is opened from the drawer's Terminals
 * section, and its connect button is pressed. The first test checks that the typed line settings
 * reach the device and that text sent from the terminal comes back; the second checks the messages
 * shown with no device and with a non-numeric field. Both rely on LocalSshServer's await and
 * startedActivity to wait for the activity the app starts.
 */
package terminal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.hardware.usb.UsbManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.navigation.DrawerTestSupport;
import com.server.auditor.ssh.client.navigation.SshNavigationDrawerActivity;
import com.server.auditor.ssh.client.ssh.terminal.TerminalActivity;
import com.valmenex.termius.libtermius.wrappers.NewConnectionFlowActivity;
import com.valmenex.termius.libtermius.wrappers.SessionManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import usbserial.LoopbackSerialDevice;

/** Terminals → Serial: the parameters screen and a session on the attached USB serial device. */
@RunWith(RobolectricTestRunner.class)
public class SerialConnectTest {

    /** Plugs a loopback serial device into a USB port and lists it as attached, with permission. */
    private static LoopbackSerialDevice attachDevice() {
        LoopbackSerialDevice device = LoopbackSerialDevice.plugIn("/dev/bus/usb/001/002", "Loopback Labs");
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // Passing true also grants permission for the device, so the app can open it without
        // asking.
        Shadows.shadowOf(usb).addOrUpdateUsbDevice(device.getUsbDevice(), true);
        return device;
    }

    private static Fragment openSerialParameters() {
        SshNavigationDrawerActivity drawer = DrawerTestSupport.startDrawer();
        Fragment terminals = DrawerTestSupport.openSection(drawer, R.id.terminals_nav_item);
        terminals.requireView().findViewById(R.id.serial_connect_button).performClick();
        // Lets the fragment transaction started by the click run before the content frame is
        // looked up.
        ShadowLooper.idleMainLooper();
        // Whatever fragment now fills the content frame; the tests treat it as the parameters
        // screen.
        return drawer.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void connectOpensTheDevicesPortWithTheTypedSettingsAndTheTerminalShowsItsEcho() throws Exception {
        LoopbackSerialDevice device = attachDevice();
        Fragment parameters = openSerialParameters();
        ((EditText) parameters.requireView().findViewById(R.id.serial_baud_rate)).setText("115200");
        // Only the baud rate is typed; every other field keeps the value the screen starts with.
        parameters.requireView().findViewById(R.id.serial_connect).performClick();

        // A one-element array lets the lambda below hand the activity it found back to the test.
        TerminalActivity[] terminal = new TerminalActivity[1];
        // await rechecks until the terminal activity has been started, and startedActivity builds
        // it as soon as its intent appears.
        assertTrue(LocalSshServer.await(() -> (terminal[0] = LocalSshServer.startedActivity(TerminalActivity.class)) != null));
        // 115200 is the typed baud rate; the rest of the line, 8,1,0,0, comes from the fields that
        // were left untouched.
        assertEquals("115200,8,1,0,0", device.getLine());
        ((EditText) terminal[0].findViewById(R.id.terminal_input)).setText("AT");
        terminal[0].findViewById(R.id.terminal_send).performClick();
        TextView output = terminal[0].findViewById(R.id.terminal_output);
        // Only AT was typed, yet the output must read exactly AT followed by a newline, echoed
        // back by the loopback device.
        assertTrue(LocalSshServer.await(() -> output.getText().toString().equals("AT\n")));
        // Closes the session so its connection does not outlive this test.
        SessionManager.getInstance().disconnectAllTerminalSessions();
    }

    @Test
    public void withoutADeviceTheScreenSaysSoAndANonNumberParameterIsRefused() throws Exception {
        Fragment parameters = openSerialParameters();
        TextView message = parameters.requireView().findViewById(R.id.serial_message);
        // Pressed before any device is attached, so the no-device message is expected.
        parameters.requireView().findViewById(R.id.serial_connect).performClick();
        assertEquals("No USB serial device is attached", message.getText().toString());

        // With a device attached, the only problem left is the non-number typed into data bits.
        attachDevice();
        ((EditText) parameters.requireView().findViewById(R.id.serial_data_bits)).setText("eight");
        parameters.requireView().findViewById(R.id.serial_connect).performClick();
        // Lets any posted work run before the message is read.
        ShadowLooper.idleMainLooper();
        assertEquals("Enter whole numbers for every parameter", message.getText().toString());
        // No connection-flow activity may have been started, so refused input never leads to a
        // connection.
        assertNull(LocalSshServer.startedActivity(NewConnectionFlowActivity.class));
    }
}
