package app.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

@Deprecated
public interface LayeredSocketFactoryLegacy extends SocketFactoryBase {
    /**
     * Builds a socket over the given one for host and port.
     */
    Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException;
}
