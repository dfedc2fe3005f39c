package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

/**
 * Event hub of the remote file explorer (one per process). The stand-by screen hands it its
 * handler and login helper; screens get the explorer's messages (what 10 remote pane, 11 local
 * pane, 12 task done, 13 login result, 14 close) through the current handler.
 */
public class EventTracker {
    private static EventTracker instance;

    private Activity activity;
    private Handler handler;
    private LoginHelper loginHelper;

    /** State of the explorer's link to the agent; mode 7: the transfer channel was lost. */
    public static class Settings {
        public int mode;
    }

    private final Settings settings = new Settings();
    /** The copy running now, null when none is. */
    private TaskInfo currentTransfer;
    /** Several groups were queued by one paste. */
    private boolean batchMode;
    private boolean historyVisible;

    private final LocalSession localSession = new LocalSession();
    private boolean remoteSide = true;
    private boolean smallScreen;
    private ToolTipManager toolTips;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** The screen the explorer now works for: its dialogs and notices show there. */
    public void register(Activity activity) {
        this.activity = activity;
        DialogUtil.setContext(activity);
        PowerUtil.setContext(activity);
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * The agent connection to work over. Answers the stand-by screen with 13/201: arg2 0 when an
     * agent is selected (the explorer opens on it), -1 when none is (the remote launcher connects).
     */
    public void setLoginHelper(LoginHelper loginHelper) {
        this.loginHelper = loginHelper;
        sendEvent(13, 201, loginHelper != null && AppSession.getInstance().getSelectedAgent() != null ? 0 : -1, null);
    }

    /** Posts a message to the current screen's handler; false when no screen listens. */
    public boolean sendEvent(int what, int arg1, int arg2, Object obj) {
        Handler h = handler;
        if (h == null) {
            return false;
        }
        return h.sendMessage(Message.obtain(h, what, arg1, arg2, obj));
    }

    public Settings getSettings() {
        return settings;
    }

    public NotificationRegistry getRegistry() {
        return NotificationRegistry.getInstance();
    }

    public TaskInfo getCurrentTransfer() {
        return currentTransfer;
    }

    /** The group of the running copy, else the latest group; null when there is none. */
    public TransferGroup getCurrentGroup() {
        ArrayList<TransferGroup> groups = getRegistry().getGroups();
        TaskInfo t = currentTransfer;
        for (TransferGroup g : groups) {
            if (t != null && g.id.equals(t.getGroup())) {
                return g;
            }
        }
        return groups.isEmpty() ? null : groups.get(groups.size() - 1);
    }

    public boolean isBatchMode() {
        return batchMode;
    }

    public boolean hasRunningTransfer() {
        for (TransferGroup g : getRegistry().getGroups()) {
            if (g.state == 1) {
                return true;
            }
        }
        return false;
    }

    /** The history screen is showing (progress then goes to it rather than to a notice). */
    public void setHistoryVisible(boolean visible) {
        historyVisible = visible;
    }

    /** Stops g's copy if it is the running one. */
    public void cancelTransfer(TransferGroup g) {
        TaskInfo t = currentTransfer;
        if (t != null && g.id.equals(t.getGroup())) {
            t.cancel();
        }
    }

    /** Stops the running copy and every queued group (state 3, code 6100 as a single cancel). */
    public void cancelAll() {
        TaskInfo t = currentTransfer;
        if (t != null) {
            t.cancel();
        }
        for (TransferGroup g : getRegistry().getGroups()) {
            if (!g.isFinished()) {
                g.state = 3;
                g.errorCode = 6100;
            }
        }
        batchMode = false;
    }

    public LocalSession getLocalSession() {
        return localSession;
    }

    public boolean isRemoteSide() {
        return remoteSide;
    }

    public void setRemoteSide(boolean remoteSide) {
        this.remoteSide = remoteSide;
    }

    /** Small screens get the one-pane layout with a side toggle; the answer is kept. */
    public boolean detectSmallScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        smallScreen = size == Configuration.SCREENLAYOUT_SIZE_SMALL;
        return smallScreen;
    }

    public boolean isSmallScreen() {
        return smallScreen;
    }

    public boolean isLocalCopied() {
        return !localSession.getCopyList().isEmpty();
    }

    /** Some row other than ".." of items (a pane of the given side) is checked. */
    public boolean hasCheckedItems(ArrayList<FileItem> items, boolean remote) {
        for (FileItem f : items) {
            if (f.checked && !"..".equals(f.name)) {
                return true;
            }
        }
        return false;
    }

    /** The checked rows can be read: phone files by this app, PC files by the agent. */
    public boolean canReadCheckedItems(ArrayList<FileItem> items, boolean remote) {
        if (remote) {
            return true;
        }
        for (FileItem f : items) {
            if (f.checked && !"..".equals(f.name) && !new File(localSession.getCurrentPath(), f.name).canRead()) {
                return false;
            }
        }
        return true;
    }

    public void showToolTip(int id, View toolTipView, View anchor, int gravity) {
        if (toolTips == null && activity instanceof AppCompatActivity) {
            toolTips = new ToolTipManager((AppCompatActivity) activity);
        }
        if (toolTips != null) {
            toolTips.add(activity, id, toolTipView, anchor, gravity);
        }
    }

    public void dismissToolTip(int id) {
        if (toolTips != null) {
            toolTips.remove(id);
        }
    }

    public void dismissAllToolTips() {
        if (toolTips != null) {
            toolTips.removeAll();
        }
    }
}
