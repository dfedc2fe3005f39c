// Stand-in for the native RSNet relay client: a plain TCP connection to the relay stand-in.
// On connect it sends one line {"room":..,"viewer":..,"token":..,"p2p":..}; after that each packet
// both ways is [int32 length][int64 user tag][bytes] (big-endian).
package com.raltetix.rsnetcl;

import app.core.ReadBuffer;
import com.raltetix.commons.net.socket.DataStream;
import com.raltetix.commons.net.socket.SocketCompat;
import com.raltetix.commons.net.socket.rsnetcl.callback.OnStateChangedCallback;
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

public final class RSNetSocket implements SocketCompat, DataStream {
    private final String host, room, viewer, token;
    private final int port;
    private final boolean p2p;
    private final OnStateChangedCallback callback;
    private RSNetState state = RSNetState.IDLE;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;

    public RSNetSocket(String host, int port, String room, String viewer, String token, boolean p2p, OnStateChangedCallback callback) {
        this.host = host; this.port = port; this.room = room; this.viewer = viewer; this.token = token; this.p2p = p2p;
        this.callback = callback;
    }

    private void setState(RSNetState next) {
        RSNetState prev = state;
        state = next;
        callback.onStateChanged(prev, next);
    }

    private static String quote(String s) {
        return "\"" + (s == null ? "" : s.replace("\\", "\\\\").replace("\"", "\\\"")) + "\"";
    }

    @Override public boolean connect() {
        setState(RSNetState.CONNECTING);
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(host, port), 10000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
            String hello = "{\"room\":" + quote(room) + ",\"viewer\":" + quote(viewer) + ",\"token\":" + quote(token) + ",\"p2p\":" + p2p + "}\n";
            out.write(hello.getBytes(StandardCharsets.UTF_8));
            out.flush();
            setState(RSNetState.CONNECTED);
            return true;
        } catch (IOException e) {
            disconnect();
            return false;
        }
    }

    @Override public DataStream getDataStream() { return this; }

    @Override public synchronized void disconnect() {
        if (socket != null) {
            try { socket.close(); } catch (IOException ignored) { }
            socket = null;
            setState(RSNetState.DISCONNECTED);
        }
    }

    @Override public boolean isConnected() { return socket != null && socket.isConnected() && !socket.isClosed(); }

    @Override public int read(ReadBuffer target, int offset, int length) {
        try {
            int size = in.readInt();
            long tag = in.readLong();
            byte[] buf = target.getBuffer();
            int n = Math.min(size, length);
            in.readFully(buf, offset, n);
            in.skipBytes(size - n);
            target.setTag(tag);
            return n;
        } catch (IOException | NullPointerException e) {
            // A lost relay ends the channel's read loop, which then reports the disconnect.
            disconnect();
            throw new IllegalStateException("relay connection lost", e);
        }
    }

    private synchronized boolean write(byte[] data, int offset, int size, long tag) {
        if (out == null) return false;
        try {
            out.writeInt(size);
            out.writeLong(tag);
            out.write(data, offset, size);
            out.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override public boolean writeVideo(byte[] data, int offset, int size) { return write(data, offset, size, 0); }
    @Override public boolean writeBinary(byte[] data, int offset, int size) { return write(data, offset, size, 0); }
    @Override public boolean writeBinary(byte[] data, int offset, int size, long[] userTags) {
        return write(data, offset, size, userTags.length > 0 ? userTags[0] : 0);
    }
}
