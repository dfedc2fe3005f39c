/*
 * NotificationRegistry.post calls this for every transfer event.
 */
package app.core;

/** Receives transfer progress as it happens. */
public interface OnTransferEventListener {
    void onTransferEvent(NotifyEvent event);
}
