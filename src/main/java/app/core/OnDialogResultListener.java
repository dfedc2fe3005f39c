/*
 * A dialog reports through this callback which request it answers, along with any data.
 */
package app.core;

/** Answer of a dialog shown by DialogUtil: ok is 1 for the positive button. */
public interface OnDialogResultListener {
    void onDialogResult(int requestId, int ok, Object data);
}
