/*
 * Listens on the rule's port with one accept thread and serves each client on its own thread. It
 * reads the SOCKS5 handshake, opens a direct-tcpip channel to the requested target, and copies
 * bytes both ways until both sides end. The clients set is what close() uses to end every open
 * connection.
 */
package com.valmenex.termius.libtermius.wrappers;

import com.jcraft.jsch.Channel;
import com.jcraft.jsch.JSchException;
import com.jcraft.jsch.Session;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A dynamic rule's SOCKS5 server on this device (JSch has none): each client's CONNECT, without
 * authentication, to an IPv4 address or a domain name goes through a direct-tcpip channel of the
 * rule's SSH session. A client that does not speak SOCKS5 is closed.
 */
class SocksForwarder {
    private final Session session;
    private final ServerSocket server;
    /**
     * A concurrent set, because the accept thread adds, the serving threads remove, and close()
     * iterates from yet another thread.
     */
    private final Set<Socket> clients = ConcurrentHashMap.newKeySet();

    SocksForwarder(Session session, String bindAddress, int port) throws IOException {
        this.session = session;
        // Allows a backlog of 50 pending connections. A port already in use throws from the
        // constructor before the accept thread starts.
        this.server = new ServerSocket(port, 50, InetAddress.getByName(bindAddress));
        new Thread(this::accept, "SOCKS " + port).start();
    }

    private void accept() {
        try {
            // Runs until close() closes the server socket, which makes accept throw.
            while (true) {
                Socket client = server.accept();
                clients.add(client);
                new Thread(() -> serve(client)).start();
            }
        } catch (IOException stopped) {
            // close() closed the port.
        }
    }

    private void serve(Socket client) {
        Channel channel = null;
        try {
            DataInputStream in = new DataInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            // The greeting: version 5 and the client's methods, of which "no authentication" is chosen.
            if (in.readUnsignedByte() != 5) {
                return;
            }
            // The method list, whose length is the byte just read, is skipped. The reply always
            // picks method 0.
            in.readFully(new byte[in.readUnsignedByte()]);
            out.write(new byte[]{5, 0});
            // The request: version, command (1 is CONNECT), reserved, address type, address, port.
            byte[] head = new byte[4];
            in.readFully(head);
            // Only CONNECT with an IPv4 address (type 1) or a domain name (type 3) goes on.
            // Anything else closes the client without a reply.
            if (head[0] != 5 || head[1] != 1 || (head[3] != 1 && head[3] != 3)) {
                return;
            }
            // A domain name comes with a length byte first: for example 11, then the 11 bytes of
            // example.com.
            byte[] address = new byte[head[3] == 1 ? 4 : in.readUnsignedByte()];
            in.readFully(address);
            String host = head[3] == 1 ? InetAddress.getByAddress(address).getHostAddress()
                    : new String(address, StandardCharsets.US_ASCII);
            // The port is two bytes, high byte first: 0x01 0xBB gives 443.
            channel = session.getStreamForwarder(host, in.readUnsignedShort());
            InputStream fromTarget = channel.getInputStream();
            // The channel gets 10 seconds to open. A failure throws JSchException, and the client
            // is closed with no reply.
            channel.connect(10_000);
            OutputStream toTarget = channel.getOutputStream();
            out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
            // Each side's end of data is handed on; the client closes once both sides have ended.
            Thread back = new Thread(() -> {
                try {
                    carry(fromTarget, out);
                    client.shutdownOutput();
                } catch (IOException ignored) {
                    // The client is gone.
                }
            });
            back.start();
            // Closing toTarget after the client's end passes that end on to the target. join then
            // waits for the other direction to finish.
            carry(in, toTarget);
            toTarget.close();
            back.join();
        } catch (IOException | JSchException | InterruptedException ignored) {
            // The client or the channel is gone.
        } finally {
            if (channel != null) {
                channel.disconnect();
            }
            close(client);
        }
    }

    private static void carry(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = from.read(buffer)) != -1; ) {
            to.write(buffer, 0, n);
            to.flush();
        }
    }

    private void close(Socket client) {
        clients.remove(client);
        try {
            client.close();
        } catch (IOException ignored) {
            // Already closed.
        }
    }

    /** Closes the port and every client on it. */
    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // Already closed.
        }
        // Closing each client makes its blocked reads fail, which ends its serve thread. Removing
        // entries through close(Socket) during this loop is allowed by the concurrent set.
        for (Socket client : clients) {
            close(client);
        }
    }
}
