/*
 * Callback the push console uses to return a command's result as a type code, message text and raw
 * bytes.
 */
package app.core;

/**
 * Answers of the push console to a console command for an agent: type 100 when the console is
 * connected, type 200 with the result data.
 */
public interface CommandListener {
    void onResult(int type, String message, byte[] data);
}
