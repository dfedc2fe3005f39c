/*
 * The single callback through which NotificationRegistry passes each transfer event on.
 */
package app.core;

/** Receives transfer events from NotificationRegistry. */
public interface EventSink {
    void onEventReceived(NotifyEvent event);
}
