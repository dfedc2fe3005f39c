package app.core;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The agent of the connection in progress as the connection-info screen shows it (AppState's
 * preferences): its name, address, OS and when the connection was made.
 */
public class ConnectionInfo {
    public String pcName = "";
    public String address = "";
    public String osName = "";
    /** The agent's OS type code; types 70 and 71 show no OS row. */
    public int osType;
    /** When the connection was made (ms since 1970), 0 before. */
    public long connectTime;

    public String getConnectedTime() {
        return connectTime == 0 ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(connectTime));
    }
}
