/*
 * cancelled is volatile, so a cancel() on one thread is seen by the copying thread at its next
 * isCancelled() check.
 */
package app.core;

/** A running copy between the panes: the transfer group it fills, and whether it was cancelled. */
public class TaskInfo {
    private final String group;
    private volatile boolean cancelled;

    public TaskInfo(String group) {
        this.group = group;
    }

    public String getGroup() {
        return group;
    }

    public void cancel() {
        cancelled = true;
    }

    public boolean isCancelled() {
        return cancelled;
    }
}
