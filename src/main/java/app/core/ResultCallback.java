/*
 * Callback that receives an integer result code together with a JSON string.
 */
package app.core;

public interface ResultCallback {
    void onResult(int resultCode, String json);
}
