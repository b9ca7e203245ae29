/*
 * Serves offered files over plain HTTP. register maps a session id to its TransferSession. start
 * binds a server socket and runs the accept loop on a daemon thread, which looks up each request
 * path /id in that map. The map is synchronized because the accept thread reads it while other
 * threads register and unregister sessions.
 */
package com.bravirel.xmpp;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A small HTTP server on this host that serves each offered file under its session id, from a port in the
 * configured range (any free port when there is none).
 */
class SessionStore implements Runnable {

    private final Map sessions = Collections.synchronizedMap(new HashMap());
    private int portStart;
    private int portEnd;
    private ServerSocket server;

    void setPortRange(int start, int end) {
        portStart = start;
        // A lower end is raised to the start, so 7000 to 6000 becomes the single port 7000.
        portEnd = Math.max(start, end);
    }

    Object find(String id) {
        return sessions.get(id);
    }

    void register(TransferSession session) {
        sessions.put(session.getSessionId(), session);
    }

    void unregister(String id) {
        sessions.remove(id);
    }

    synchronized boolean isRunning() {
        return server != null && !server.isClosed();
    }

    synchronized void start() throws IOException {
        server = bind();
        Thread thread = new Thread(this);
        // A daemon thread, so the server does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    private ServerSocket bind() throws IOException {
        // A start of zero or less asks the system for any free port.
        if (portStart <= 0) {
            return new ServerSocket(0);
        }
        // Tries each port below the end and ignores bind failures. The end port is tried last,
        // outside the loop, so its failure throws. For 7000 to 7002 it tries 7000, then 7001, then
        // 7002.
        for (int port = portStart; port < portEnd; port++) {
            try {
                return new ServerSocket(port);
            } catch (IOException e) {
            }
        }
        return new ServerSocket(portEnd);
    }

    /** The part of a file's URL between this host's address and the session id. */
    String getEndpoint() {
        // Reads the bound port, so it needs start to have run. Port 7000 gives ":7000/".
        return ":" + server.getLocalPort() + "/";
    }

    public void run() {
        try {
            // Requests are served one at a time on this thread. A failed request is dropped and
            // its socket is still closed. The loop ends only when accept itself throws.
            while (true) {
                Socket socket = server.accept();
                try {
                    serve(socket);
                } catch (IOException e) {
                } finally {
                    socket.close();
                }
            }
        } catch (IOException e) {
        }
    }

    /** Answers one request: the file of the session the path names, or 404. */
    private void serve(Socket socket) throws IOException {
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "ISO-8859-1"));
        String line = in.readLine();
        // Only the request line is read. "GET /abc HTTP/1.1" gives the path "/abc" and the session
        // id "abc"; the headers are left unread.
        String[] request = (line == null) ? new String[0] : line.split(" ");
        OutputStream out = socket.getOutputStream();
        TransferSession session = (request.length < 2 || !request[1].startsWith("/")) ? null
            : (TransferSession) find(request[1].substring(1));
        if (session == null) {
            out.write("HTTP/1.0 404 Not Found\r\n\r\n".getBytes("ISO-8859-1"));
            return;
        }
        out.write(("HTTP/1.0 200 OK\r\nContent-Type: application/octet-stream\r\nContent-Length: "
            + session.getSize() + "\r\n\r\n").getBytes("ISO-8859-1"));
        InputStream file = new FileInputStream(session.getPath());
        try {
            byte[] buf = new byte[8192];
            // Copies in 8 KB chunks until read returns -1 at the end of the file. Content-Length
            // above is the file's length when the request arrives.
            for (int n; (n = file.read(buf)) > 0;) {
                out.write(buf, 0, n);
            }
        } finally {
            file.close();
        }
        out.flush();
    }

}
