/*
 * Signals a closed connection as an IOException. The no-argument form uses a fixed message; the
 * other two pass their text through Messages.formatMessage.
 */
package app.core;

import java.io.IOException;

public class ConnectionClosedException extends IOException {

    private static final long serialVersionUID = 617550366255636674L;

    public ConnectionClosedException() {
        super("Connection is closed");
    }

    public ConnectionClosedException(String paramString) {
        super(Messages.formatMessage(paramString));
    }

    /**
     * String.format runs first, so a pattern that does not fit the arguments throws there.
     */
    public ConnectionClosedException(String paramString, Object... paramVarArgs) {
        super(Messages.formatMessage(String.format(paramString, paramVarArgs)));
    }
}
