package app.core;

import java.io.IOException;

/**
 *
 * Abortable connections can be interrupted and aborted when their
 * execution is cancelled
 */
public interface AbortableConnection {

    /**
     * Releases the connection to be used by others.
     */
    void releaseConnection() throws IOException;
    /**
     * Aborts the connection, this is usually done when execution is
     * cancelled.
     *
     */
    void abortConnection() throws IOException;
}
