/*
 * Deprecated extension of HttpClient's SocketFactory that adds one method returning a Socket built
 * from an existing socket, a host, a port and an autoClose flag.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import org.apache.http.conn.scheme.SocketFactory;

@Deprecated
public interface LayeredSocketFactoryLegacy extends SocketFactory {
    Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException, UnknownHostException;
}
