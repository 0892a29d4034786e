package terminal;

import com.jcraft.jsch.ChannelShell;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.valmenex.termius.libtermius.wrappers.SshSessions;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.hosttype.HostType;
import os.OsModel.OsModelType;
import themes.ThemeProvider;

/**
 * One interactive shell on a remote host over SSH (JSch): bytes written go to the shell's input,
 * what the shell prints is handed to the output listener from a reader thread.
 */
public class TerminalSession {

    public interface OutputListener {
        void onOutput(byte[] data, int length);

        void onClosed();
    }

    private final Connection connection;
    private Session session;
    /** The sessions of the route, jump hosts first and the host's own last. */
    private final List<Session> hops = new ArrayList<>();
    private ChannelShell channel;
    private OutputStream input;
    private OutputListener outputListener;
    private String network = "";
    /** The last output of the shell, so a screen opened later shows what was printed. */
    private final StringBuilder transcript = new StringBuilder();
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
        List<Connection> route = new ArrayList<>(SshSessions.jumpHosts(connection));
        route.add(connection);
        session = SshSessions.openRoute(route, hops);
        channel = (ChannelShell) session.openChannel("shell");
        channel.setPtyType("xterm-256color");
        // ICRNL on (opcode 36 = 1, then TTY_OP_END): Enter is sent as a carriage return, as a terminal does.
        channel.setTerminalMode(new byte[]{36, 0, 0, 0, 1, 0});
        InputStream output = channel.getInputStream();
        input = channel.getOutputStream();
        channel.connect();
        Thread reader = new Thread(() -> readLoop(output), "terminal-" + connection.getHost());
        reader.setDaemon(true);
        reader.start();
    }

    private void readLoop(InputStream output) {
        byte[] buffer = new byte[8192];
        try {
            int read;
            while ((read = output.read(buffer)) != -1) {
                synchronized (transcript) {
                    transcript.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
                    if (transcript.length() > TRANSCRIPT_LIMIT) {
                        transcript.delete(0, transcript.length() - TRANSCRIPT_LIMIT);
                    }
                }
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
        input.write(data);
        input.flush();
    }

    public void setOutputListener(OutputListener outputListener) {
        this.outputListener = outputListener;
    }

    public boolean isConnected() {
        return channel != null && channel.isConnected();
    }

    /** Sends text to the shell as if typed, on the session's writer thread. */
    public void sendText(String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        writer.execute(() -> {
            try {
                write(data);
            } catch (IOException ignored) {
                // The shell has gone; the reader sees the channel close.
            }
        });
    }

    public void disconnect() {
        writer.shutdown();
        if (channel != null) {
            channel.disconnect();
        }
        for (int i = hops.size() - 1; i >= 0; i--) {
            hops.get(i).disconnect();
        }
    }

    public String getTranscript() {
        synchronized (transcript) {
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
