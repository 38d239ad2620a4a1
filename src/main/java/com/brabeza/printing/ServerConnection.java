/*
 * Keeps one shared connection state: connect asks the server for a session, and send passes each
 * filter update. Every exchange opens its own socket to the configured host:port, writes one line,
 * reads one line and closes. A session exists only while the last connect got an answer.
 */
package com.brabeza.printing;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The connection to the filter server at the address of the server setting (host:port). Each
 * request is a line, answered with a line: SESSION gets a session id; a FilterUpdateRequest gets OK.
 */
class ServerConnection {
    private static final ServerConnection instance = new ServerConnection();

    private Session session = null;

    /**
     * An online session.
     */
    static class Session {
        private final String id;

        Session(String id) {
            this.id = id;
        }

        String getId() {
            return id;
        }
    }

    static ServerConnection getInstance() {
        return instance;
    }

    Session getSession() {
        return session;
    }

    /**
     * Gets a session when a server address is set; with none, or no answer, the program stays offline.
     */
    void connect() {
        // Cleared first, so a failed or skipped connect leaves the program offline rather than on
        // an old session.
        session = null;
        String address = AppConfig.serverSetting().getValue();
        // An empty server setting means no server, so no connection is tried.
        if (address.length() == 0) {
            return;
        }
        try {
            session = new Session(exchange(address, "SESSION"));
            MessageDisplay.info("Online, session " + session.getId());
        } catch (IOException | RuntimeException e) {
            MessageDisplay.warn("Cannot reach the server at " + address + ": " + e.getMessage());
        }
    }

    void send(FilterUpdateRequest request) {
        String address = AppConfig.serverSetting().getValue();
        try {
            // The reply isn't checked; only a failed exchange is warned about.
            exchange(address, request.toLine());
        } catch (IOException | RuntimeException e) {
            MessageDisplay.warn("Cannot send the filter to " + address + ": " + e.getMessage());
        }
    }

    private static String exchange(String address, String line) throws IOException {
        // Splits at the last colon: "host:7070" gives host "host" and port 7070. With no colon or
        // a bad port a runtime exception is thrown, which both callers catch.
        int colon = address.lastIndexOf(':');
        try (Socket socket = new Socket(address.substring(0, colon), Integer.parseInt(address.substring(colon + 1)))) {
            // Reading the reply waits at most 5000 ms; a timeout surfaces as an IOException.
            socket.setSoTimeout(5000);
            // Autoflush makes println send the line at once, before the reply is awaited.
            PrintWriter out = new PrintWriter(new java.io.OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8), true);
            out.println(line);
            String reply = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
            // A server that closes without sending a line gives null, turned here into an
            // IOException.
            if (reply == null) {
                throw new IOException("no answer");
            }
            return reply;
        }
    }
}
