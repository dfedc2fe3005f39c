/*
 * Declares three checks on an InputStream, for abort, close and end of stream, each able to throw
 * IOException.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public interface StreamStatusChecker {

    boolean streamAbort(final InputStream stream) throws IOException;

    boolean streamClosed(final InputStream stream) throws IOException;

    boolean eofDetected(final InputStream stream) throws IOException;
}
