/*
 * Deprecated connection contract that joins the client, routed and abortable connection
 * interfaces. It adds operations to open a connection, connect a route or tunnel, layer a
 * protocol, set the socket timeout, mark the connection reusable, shut it down and carry an
 * arbitrary state object.
 */
package app.core;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSession;

@Deprecated
public interface ManagedConnection extends ClientConnection, RoutedConnection, AbortableConnection {

    void open(
            ProviderContext providerContext,
            Response2 params) throws IOException;

    void setSocketTimeout(long timeout, TimeUnit timeUnit);

    void layerProtocol(boolean secure, Response2 params) throws IOException;

    boolean isOpen();

    @Override
    boolean isSecure();

    @Override
    ConnectionRoute getRoute();

    @Override
    SSLSession getSSLSession();

    void markReusable();

    void shutdown();

    Object getState();

    void setState(Object state);

    void connectRoute(
            ConnectionRoute route,
            ProviderContext providerContext,
            Response2 params) throws IOException;

    void connectTunnel(
            Request target,
            boolean secure,
            Response2 params) throws IOException;

}
