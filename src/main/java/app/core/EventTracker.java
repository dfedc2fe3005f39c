package app.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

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

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    /** The screen the explorer now works for (dialogs, context). */
    public void register(Activity activity) {
        this.activity = activity;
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
}
