/*
 * Carries one transfer group's progress from the transfer code to the registry's receivers.
 */
package app.core;

/**
 * Progress of a file transfer group. type: 0 start, 1/2/3/6 progress, 4 complete, 7 error.
 */
public class NotifyEvent {
    public int type;
    /** Id of the TransferGroup the event is about. */
    public String group;
    public String title;
    public int completedCount;
    public int totalCount;
    public long transferredSize;
    public long totalSize;

    public NotifyEvent(int type, String group) {
        this.type = type;
        this.group = group;
    }

    public int getProgressPercent() {
        // Multiplies before dividing so the long arithmetic keeps its precision. For example, 512
        // of 2048 bytes gives 51200 / 2048 = 25, and a total of zero gives 0.
        return totalSize > 0 ? (int) (transferredSize * 100 / totalSize) : 0;
    }
}
