/*
 * A plain holder whose public fields other code sets and reads directly; every field starts as an
 * empty string rather than null, so an unfilled field reads as empty text.
 */
package app.core;

/**
 * Keys and counters of the remote request in progress, kept in AppState: the user and log key it
 * runs under, the keys its agreement is polled with, the user setting sent on reconnect and the
 * largest file the transfer accepts.
 */
public class Statistics {
    public String userId = "";
    public String logKey = "";
    public String requestId = "";
    public String requestKey = "";
    public String sessionKey = "";
    /** "1" when the screen settings are locked for this session. */
    public String flag = "";
    public String status = "";
    public String maxFileSize = "";
}
