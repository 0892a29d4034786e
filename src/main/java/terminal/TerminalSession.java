/*
 * connect picks the transport from the host type: Telnet and serial are opened directly, and any
 * other type becomes an SSH shell over the host's jump-host route. Each path sets input, the
 * stream to the remote side, and starts one daemon reader thread. That thread appends every chunk
 * to a bounded transcript, answers a Telnet login prompt once, passes the chunk to the listener
 * and calls onClosed at end of stream. write sends on the calling thread, while sendText queues
 * onto a single writer thread so texts go out in the order they were sent. disconnect stops the
 * writer, closes the transport and then closes the route's sessions.
 */
package terminal;

import android.content.Context;
import android.hardware.usb.UsbManager;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.server.auditor.ssh.client.app.TermiusApplication;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.SnippetItem;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.SerialProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;
import com.valmenex.termius.libtermius.wrappers.SshSessions;

import org.apache.commons.net.telnet.EchoOptionHandler;
import org.apache.commons.net.telnet.InvalidTelnetOptionException;
import org.apache.commons.net.telnet.SuppressGAOptionHandler;
import org.apache.commons.net.telnet.TelnetClient;
import org.apache.commons.net.telnet.TerminalTypeOptionHandler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.di.AdapterLocator;
import app.hosttype.HostType;
import os.OsModel.OsModelType;
import themes.ThemeProvider;
import usbserial.UsbSerialPort;

/**
 * One interactive shell on a remote host over SSH (JSch) or Telnet (commons-net), or the serial port
 * of an attached USB device: bytes written go to the shell's input, what the shell prints is handed
 * to the output listener from a reader thread.
 */
public class TerminalSession {

    /**
     * Both methods are called on the reader thread, not the main thread. data is the reader's own
     * buffer and is reused for the next read, so only its first length bytes are valid and they
     * must be copied to be kept.
     */
    public interface OutputListener {
        void onOutput(byte[] data, int length);

        void onClosed();
    }

    private final Connection connection;
    /**
     * The session returned by openRoute; the shell channel is opened on it.
     */
    private Session session;
    /** The sessions of the route, jump hosts first and the host's own last. */
    private final List<Session> hops = new ArrayList<>();
    /**
     * Only the fields of the transport in use are set; isConnected tries telnet, then serialPort,
     * then channel.
     */
    private ChannelShell channel;
    private TelnetClient telnet;
    private UsbSerialPort serialPort;
    /** The Telnet user name, sent once at the server's login prompt. */
    private volatile String telnetLogin;
    /**
     * Set by whichever connect path ran; before connect it is null and write cannot use it.
     */
    private OutputStream input;
    /**
     * Output read while no listener is set still goes into the transcript.
     */
    private OutputListener outputListener;
    /**
     * Only stored and handed back here.
     */
    private String network = "";
    /** The last output of the shell, so a screen opened later shows what was printed. */
    private final StringBuilder transcript = new StringBuilder();
    /**
     * 65,536 chars; once the transcript grows past this, the oldest text is cut from the front.
     */
    private static final int TRANSCRIPT_LIMIT = 64 * 1024;
    /** Writes text sent from the screen, so the socket is never written on the main thread. */
    private final ExecutorService writer = Executors.newSingleThreadExecutor();

    public TerminalSession(Connection connection) {
        this.connection = connection;
    }

    /**
     * Opens the SSH session, through the host's jump hosts when it has a chain, and the shell
     * channel; blocks until both are open.
     */
    public void connect() throws JSchException, IOException {
        // Telnet and serial return early; every other host type takes the SSH path below.
        if (connection.getType() == HostType.telnet) {
            connectTelnet();
            return;
        }
        if (connection.getType() == HostType.serial) {
            connectSerial();
            return;
        }
        // The route lists jump hosts first and the target last; hops is passed in so disconnect
        // can later close what the route opened.
        List<Connection> route = new ArrayList<>(SshSessions.jumpHosts(connection));
        route.add(connection);
        session = SshSessions.openRoute(route, hops);
        channel = (ChannelShell) session.openChannel("shell");
        channel.setPtyType("xterm-256color");
        // ICRNL on (opcode 36 = 1, then TTY_OP_END): Enter is sent as a carriage return, as a terminal does.
        channel.setTerminalMode(new byte[]{36, 0, 0, 0, 1, 0});
        // Boolean.TRUE.equals treats an unset (null) setting as off.
        channel.setAgentForwarding(Boolean.TRUE.equals(connection.getSafeSshProperties().isUseAgentForwarding()));
        // The host's environment variables (a JSON object of names and values) are set on the shell.
        String variables = connection.getSafeSshProperties().getEnvironmentVariables();
        if (variables != null && !variables.isEmpty()) {
            // Gson throws if the text is not a JSON object, and connect then fails with that
            // unchecked exception.
            for (Map.Entry<String, JsonElement> variable : JsonParser.parseString(variables).getAsJsonObject().entrySet()) {
                channel.setEnv(variable.getKey(), variable.getValue().getAsString());
            }
        }
        // JSch needs the streams taken before channel.connect, so output that arrives right after
        // connecting is not lost.
        InputStream output = channel.getInputStream();
        input = channel.getOutputStream();
        channel.connect();
        // The reader starts only after the channel is open.
        startReader(output);
        // A command the session was started for (an SFTP file opened in an editor) runs first.
        SnippetItem startup = connection.getSshProperties() != null ? connection.getSshProperties().getStartupSnippet() : null;
        if (startup != null && startup.getScript() != null) {
            // A newline is added when missing so the command runs: "ls" is sent as "ls\n", and
            // "ls\n" is sent unchanged.
            sendText(startup.getScript().endsWith("\n") ? startup.getScript() : startup.getScript() + "\n");
        }
    }

    /** Opens the Telnet connection to the host's Telnet port (23 when it names none). */
    private void connectTelnet() throws IOException {
        TelnetProperties properties = connection.getTelnetProperties();
        Integer port = properties != null ? properties.getPort() : null;
        telnet = new TelnetClient();
        try {
            // The handlers are added before connect so option negotiation uses them from the
            // start; the checked InvalidTelnetOptionException is rewrapped so connect keeps its
            // declared exceptions.
            telnet.addOptionHandler(new TerminalTypeOptionHandler("xterm-256color", false, false, true, false));
            telnet.addOptionHandler(new EchoOptionHandler(false, false, true, false));
            telnet.addOptionHandler(new SuppressGAOptionHandler(false, false, true, true));
        } catch (InvalidTelnetOptionException e) {
            throw new IOException(e);
        }
        // commons-net takes milliseconds, so the socket gets up to 15 seconds to connect.
        telnet.setConnectTimeout(15_000);
        telnet.connect(connection.getHost(), port != null ? port : 23);
        // Set before startReader so the reader sees it from the first chunk; it is volatile
        // because the reader thread clears it.
        telnetLogin = properties != null ? properties.getUser() : null;
        input = telnet.getOutputStream();
        startReader(telnet.getInputStream());
    }

    /** Opens the serial port of the host's USB device with its line settings. */
    private void connectSerial() throws IOException {
        SerialProperties properties = connection.getSerialProperties();
        UsbManager usbManager = (UsbManager) TermiusApplication.getAppContext().getSystemService(Context.USB_SERVICE);
        serialPort = UsbSerialPort.open(usbManager, properties.getDevice());
        try {
            serialPort.setParameters(properties.getBaudRate(), properties.getDataBits(), properties.getStopBits(),
                    properties.getParity(), properties.getFlowControl());
        } catch (IOException e) {
            // Closed before rethrowing so a port that rejects the line settings is not left open.
            serialPort.close();
            throw e;
        }
        input = serialPort.getOutputStream();
        startReader(serialPort.getInputStream());
    }

    private void startReader(InputStream output) {
        // A daemon thread never keeps the JVM from exiting; the name ties the thread to its host.
        Thread reader = new Thread(() -> readLoop(output), "terminal-" + connection.getHost());
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop(InputStream output) {
        // One buffer serves the whole loop, and each chunk overwrites the previous one.
        byte[] buffer = new byte[8192];
        try {
            int read;
            // read returns -1 at end of stream, which ends the loop and leads to onClosed below.
            while ((read = output.read(buffer)) != -1) {
                // Uses the same lock as getTranscript, so a caller never sees a half-trimmed
                // transcript.
                synchronized (transcript) {
                    transcript.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
                    if (transcript.length() > TRANSCRIPT_LIMIT) {
                        // At 65,600 chars this deletes the first 64, keeping the newest 65,536.
                        transcript.delete(0, transcript.length() - TRANSCRIPT_LIMIT);
                    }
                    // Only the last 32 chars are matched, case-insensitively and across line
                    // breaks: "Ubuntu login: " matches, while "Last login was" does not, because
                    // the prompt word must end the text, with only spaces after it.
                    if (telnetLogin != null && transcript.substring(Math.max(0, transcript.length() - 32)).matches("(?is).*(login|username): *$")) {
                        // sendText only queues the write, so the reader does not block on the
                        // socket while holding the lock.
                        sendText(telnetLogin + "\n");
                        // Cleared so the name is sent once, even if a login prompt appears again.
                        telnetLogin = null;
                    }
                }
                // Copied to a local so that clearing the listener between the check and the call
                // cannot cause a NullPointerException.
                OutputListener listener = outputListener;
                if (listener != null) {
                    listener.onOutput(buffer, read);
                }
            }
        } catch (IOException ignored) {
            // The channel closed under the reader.
        }
        OutputListener listener = outputListener;
        if (listener != null) {
            listener.onClosed();
        }
    }

    /** Sends what the user typed to the remote shell. */
    public void write(byte[] data) throws IOException {
        // Blocks the calling thread; flush pushes the bytes out at once instead of leaving them
        // buffered.
        input.write(data);
        input.flush();
    }

    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }

    public boolean isConnected() {
        if (telnet != null) {
            return telnet.isConnected();
        }
        if (serialPort != null) {
            return serialPort.isOpen();
        }
        return channel != null && channel.isConnected();
    }

    /** Sends text to the shell as if typed, on the session's writer thread. */
    public void sendText(String text) {
        // Encoded on the caller's thread; after disconnect has shut the writer down, execute
        // throws RejectedExecutionException.
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        writer.execute(() -> {
            try {
                write(data);
            } catch (IOException ignored) {
                // The shell has gone; the reader sees the channel close.
            }
        });
    }

    /** Sends the host's backspace code: Ctrl+H when the host is set to the legacy one, else DEL. */
    public void sendBackspace() {
        // Looks the host up in the local database on every call; with no host id, or no stored
        // host, DEL is sent.
        HostDBModel host = connection.getHostId() != null
                ? AdapterLocator.getInstance().getHostsDb().getItemByLocalId(connection.getHostId()) : null;
        sendText(host != null && host.getBackspaceType() ? "\b" : "\u007f");
    }

    public void disconnect() {
        // shutdown lets texts already queued run but accepts no new ones.
        writer.shutdown();
        if (channel != null) {
            channel.disconnect();
        }
        if (telnet != null && telnet.isConnected()) {
            try {
                telnet.disconnect();
            } catch (IOException ignored) {
                // The connection is gone already.
            }
        }
        if (serialPort != null) {
            serialPort.close();
        }
        // Runs from last to first, so the host's own session closes before the jump hosts it was
        // tunnelled through.
        for (int i = hops.size() - 1; i >= 0; i--) {
            hops.get(i).disconnect();
        }
    }

    public String getTranscript() {
        synchronized (transcript) {
            // Returns a snapshot that later output does not change.
            return transcript.toString();
        }
    }

    public Connection getConnection() {
        return connection;
    }

    public String getNetwork() {
        return network;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    /** The colour theme of the host's SSH settings, the dark one when it names none. */
    public TerminalSettings getSettings() {
        String colorScheme = connection.getSafeSshProperties().getColorScheme();
        return new TerminalSettings(new TerminalSettings.Theme(colorScheme != null ? colorScheme : ThemeProvider.DARK));
    }

    public OsModelType getOSType() {
        return connection.getOsModelType();
    }

    public String getHost() {
        return connection.getHost();
    }

    public HostType getTransportType() {
        return connection.getType();
    }
}
