/*
 * Deprecated contract for opening a SocketConnection, generally or to a given InetAddress,
 * reporting through a Response2 callback.
 */
package app.core;

import java.io.IOException;
import java.net.InetAddress;

@Deprecated
public interface LegacyConnector {

	void connect(SocketConnection conn, Request info, ProviderContext provider, Response2 callback) throws IOException;

	void connectTo(SocketConnection conn, Request info, InetAddress addr, ProviderContext provider, Response2 callback) throws IOException;

	SocketConnection getSession();

}
