/*
 * Holds the process-wide list of transfer groups and passes transfer events out to three kinds of
 * receivers. Sinks and listeners sit in copy-on-write lists without duplicates, so they can be
 * added or removed while an event is being delivered. The single adapter hears about list changes
 * as a code plus the current list. Groups are appended by addGroup and dropped by removeCompleted
 * or removeById, while post leaves the list unchanged.
 */
package app.core;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The explorer's transfer groups and who hears of them: sinks and listeners get each progress
 * event, the history adapter gets list changes (TransferEventListener codes).
 */
public class NotificationRegistry {
    private static NotificationRegistry instance;

    /**
     * This is a plain ArrayList with no locking, and getGroups hands out this same list rather
     * than a copy.
     */
    private final ArrayList<TransferGroup> groups = new ArrayList<TransferGroup>();
    private final CopyOnWriteArrayList<EventSink> sinks = new CopyOnWriteArrayList<EventSink>();
    private final CopyOnWriteArrayList<OnTransferEventListener> listeners = new CopyOnWriteArrayList<OnTransferEventListener>();
    private TransferEventListener adapter;

    /**
     * Creates the one instance on first use. The method is synchronized so that two threads cannot
     * each create their own.
     */
    public static synchronized NotificationRegistry getInstance() {
        if (instance == null) {
            instance = new NotificationRegistry();
        }
        return instance;
    }

    public void register(EventSink sink) {
        if (!sinks.contains(sink)) {
            sinks.add(sink);
        }
    }

    public void unregister(EventSink sink) {
        sinks.remove(sink);
    }

    public void addListener(OnTransferEventListener l) {
        if (!listeners.contains(l)) {
            listeners.add(l);
        }
    }

    public void removeListener(OnTransferEventListener l) {
        listeners.remove(l);
    }

    public void setAdapter(TransferEventListener adapter) {
        this.adapter = adapter;
    }

    public ArrayList<TransferGroup> getGroups() {
        return groups;
    }

    /** A new transfer group (code 1 to the adapter). */
    public void addGroup(TransferGroup g) {
        groups.add(g);
        if (adapter != null) {
            adapter.onEvent(1, g, groups);
        }
    }

    /** Progress of a group: every sink and listener hears it, the adapter updates the row (5). */
    public void post(NotifyEvent event, TransferGroup g) {
        // Sinks hear each event before listeners do, and both hear it before the adapter.
        for (EventSink s : sinks) {
            s.onEventReceived(event);
        }
        for (OnTransferEventListener l : listeners) {
            l.onTransferEvent(event);
        }
        // A null group still reaches the sinks and listeners, but the adapter's row update is
        // skipped.
        if (adapter != null && g != null) {
            adapter.onEvent(5, g, groups);
        }
    }

    /** Drops the finished groups (code 6, the whole list). */
    public void removeCompleted() {
        // Walks from the end so that removing an entry does not shift the indexes still to be
        // checked.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).isFinished()) {
                groups.remove(i);
            }
        }
        if (adapter != null) {
            // Code 6 is sent even when no group was finished and nothing was removed.
            adapter.onEvent(6, null, groups);
        }
    }

    public void removeById(String id) {
        // Every group with a matching id is removed and reported with its own code 2. An id with
        // no match changes nothing and sends no event.
        for (int i = groups.size() - 1; i >= 0; i--) {
            if (groups.get(i).id.equals(id)) {
                TransferGroup g = groups.remove(i);
                if (adapter != null) {
                    adapter.onEvent(2, g, groups);
                }
            }
        }
    }
}
