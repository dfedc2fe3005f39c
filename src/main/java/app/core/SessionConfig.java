package app.core;

/** The account and server (host, port) the agent screen being opened connects with. */
public class SessionConfig {
    public String account = "";
    public String host = "";
    public int port;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setServer(String host, int port) {
        this.host = host;
        this.port = port;
    }
}
