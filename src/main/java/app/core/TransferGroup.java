/*
 * A mutable record with public fields. updateFrom copies one group's status into another, so an
 * existing entry is refreshed in place and keeps its own id.
 */
package app.core;

import java.util.ArrayList;

/**
 * One upload or download of a set of files. state: 0/-1 ready, 1 running, 2 complete, 3 cancelled,
 * 7 failed, 10 all complete; type 1 goes to the PC, 0 to the phone. children hold one ItemInfo per
 * file (title: its path on the phone; timestamp: its size; enabled: over the size limit).
 */
public class TransferGroup {
    public String id;
    public int type;
    public int state;
    public String message = "";
    public int errorCode;
    public int progress;
    public int doneCount;
    public int totalCount;
    public int remainCount;
    public long transferredSize;
    public long totalSize;
    public ArrayList<ItemInfo> children = new ArrayList<ItemInfo>();

    public TransferGroup(String id) {
        this.id = id;
    }

    public ArrayList<ItemInfo> getChildren() {
        return children;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public boolean isFinished() {
        // Complete, cancelled, failed and all complete (2, 3, 7, 10) count as finished; ready (0,
        // -1) and running (1) do not.
        return state >= 2;
    }

    /** Takes g's status; its file list too when withChildren is set. */
    public void updateFrom(TransferGroup g, boolean withChildren) {
        type = g.type;
        state = g.state;
        message = g.message;
        errorCode = g.errorCode;
        progress = g.progress;
        doneCount = g.doneCount;
        totalCount = g.totalCount;
        remainCount = g.remainCount;
        transferredSize = g.transferredSize;
        totalSize = g.totalSize;
        if (withChildren) {
            // The list itself is shared, not copied: later changes to g.children show in this
            // group too.
            children = g.children;
        }
    }
}
