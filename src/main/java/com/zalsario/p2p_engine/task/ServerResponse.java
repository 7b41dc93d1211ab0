/*
 * Writes exactly one HTTP/1.1 reply per socket. code may set the status first, each send overload
 * turns the body into bytes, and the byte overload writes head and body and then closes the
 * socket. Later send calls return without writing, and the socket is closed even when writing
 * fails.
 */
package com.zalsario.p2p_engine.task;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

// Writes one HTTP/1.1 response to a socket of the local server, then closes the socket.
public class ServerResponse {
    private final Socket socket;
    private int code = 200;
    /**
     * Set before writing, so a reply whose write failed still blocks a second one.
     */
    private boolean sent = false;

    public ServerResponse(Socket socket) {
        this.socket = socket;
    }

    public void code(int code) {
        this.code = code;
    }

    public void send(String body) {
        send("text/plain;charset=utf-8", body);
    }

    public void send(String contentType, String body) {
        send(contentType, body.getBytes(StandardCharsets.UTF_8));
    }

    public synchronized void send(String contentType, byte[] body) {
        if (sent) {
            return;
        }
        sent = true;
        // Content-Length counts UTF-8 bytes, not chars; e.g. a two-char Chinese body is 6 bytes.
        String head = "HTTP/1.1 " + code + " " + reasonPhrase(code) + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + body.length + "\r\n"
                + "Connection: close\r\n"
                + "\r\n";
        try {
            OutputStream out = socket.getOutputStream();
            // The head is ASCII text, which is one byte per char in ISO-8859-1.
            out.write(head.getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
            out.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String reasonPhrase(int code) {
        switch (code) {
            case 200:
                return "OK";
            case 404:
                return "Not Found";
            case 500:
                return "Internal Server Error";
            default:
                return "";
        }
    }
}
