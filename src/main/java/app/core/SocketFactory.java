/*
 * Contract for creating sockets: one method builds a socket from a purpose, an existing socket, a
 * request and both addresses, and the other builds a plain socket from the context alone.
 */
package app.core;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

public interface SocketFactory {
    Socket createSocket(int purpose, Socket socket, Request request, InetSocketAddress remoteAddress, InetSocketAddress localAddress, ProviderContext context) throws IOException;

    Socket createPlainSocket(ProviderContext context) throws IOException;
}
