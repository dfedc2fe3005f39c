/*
 * SocketHandler subclass whose receive and send pass their arguments unchanged to
 * DataSocket.receiveData and DataSocket.sendData and return the result of that call.
 */
package app.core;

public final class SocketDataHandler extends SocketHandler {
    /**
     * direction goes straight to the SocketHandler constructor, and socket is checked only after
     * that call.
     */
    public SocketDataHandler(int direction, @NonNull DataSocket socket) {
        super(direction, socket);
        Intrinsics.checkNotNullParameter(socket, "socket");
    }

    @Override
    protected boolean receive(@NonNull DataSocket socket, int i, @NonNull byte[] bArr, @Nullable long[] jArr) {
        // The socket and data are passed through Intrinsics.checkNotNullParameter before
        // forwarding, while the long array may be null.
        Intrinsics.checkNotNullParameter(socket, "socket");
        Intrinsics.checkNotNullParameter(bArr, "data");
        return socket.receiveData(i, bArr, jArr);
    }

    @Override
    protected boolean send(@NonNull DataSocket socket, int i, @NonNull byte[] bArr, @Nullable long[] jArr) {
        Intrinsics.checkNotNullParameter(socket, "socket");
        Intrinsics.checkNotNullParameter(bArr, "data");
        return socket.sendData(i, bArr, jArr);
    }
}
