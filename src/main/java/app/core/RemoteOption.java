/*
 * Process-wide holder of viewer options, loaded once from the remote_option preferences file when
 * getInstance first runs. Getters and setters touch only the in-memory fields; save() writes all
 * eight back at once, so unsaved changes are gone when the process ends.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Viewer options kept between sessions: control mode (1 cursor, 2 touch), screen fit (1 fit, 2
 * original size), keyboard, cursor, sound share, scroll control, screen lock, monitor sync.
 * Setters change the values in memory; save() stores them.
 */
public class RemoteOption {
    private static RemoteOption instance;

    private final SharedPreferences prefs;
    private int controlMode;
    private int screenFix;
    private boolean keyboardShown;
    private boolean cursorEnabled;
    private boolean soundShare;
    private boolean scrollControl;
    private boolean screenLocked;
    private boolean syncOnMonitorChange;

    private RemoteOption(Context context) {
        // The application context is used so the long-lived instance doesn't hold on to the
        // activity that first asked for it.
        prefs = context.getApplicationContext().getSharedPreferences("remote_option", Context.MODE_PRIVATE);
        // Defaults on first run are touch control (2) and fit to screen (1), with the cursor shown
        // and monitor sync on; everything else is off.
        controlMode = prefs.getInt("controlMode", 2);
        screenFix = prefs.getInt("screenFix", 1);
        keyboardShown = prefs.getBoolean("keyboardShown", false);
        cursorEnabled = prefs.getBoolean("cursorEnabled", true);
        soundShare = prefs.getBoolean("soundShare", false);
        scrollControl = prefs.getBoolean("scrollControl", false);
        screenLocked = prefs.getBoolean("screenLocked", false);
        syncOnMonitorChange = prefs.getBoolean("syncOnMonitorChange", true);
    }

    /**
     * Synchronized so that two threads asking at once can't each build an instance.
     */
    public static synchronized RemoteOption getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteOption(context);
        }
        return instance;
    }

    public int getControlMode() { return controlMode; }
    public void setControlMode(int mode) { controlMode = mode; }
    public int getScreenFix() { return screenFix; }
    public void setScreenFix(int fix) { screenFix = fix; }
    public boolean isKeyboardShown() { return keyboardShown; }
    public void setKeyboardShown(boolean shown) { keyboardShown = shown; }
    public boolean isCursorEnabled() { return cursorEnabled; }
    public void setCursorEnabled(boolean enabled) { cursorEnabled = enabled; }
    public boolean isSoundShare() { return soundShare; }
    public void setSoundShare(boolean share) { soundShare = share; }
    public boolean isScrollControl() { return scrollControl; }
    public void setScrollControl(boolean control) { scrollControl = control; }
    public void setScreenLocked(boolean locked) { screenLocked = locked; }
    public boolean isSyncOnMonitorChange() { return syncOnMonitorChange; }

    public void save() {
        // apply() commits to memory at once and writes the file in the background, so save returns
        // without waiting for the disk.
        prefs.edit()
                .putInt("controlMode", controlMode)
                .putInt("screenFix", screenFix)
                .putBoolean("keyboardShown", keyboardShown)
                .putBoolean("cursorEnabled", cursorEnabled)
                .putBoolean("soundShare", soundShare)
                .putBoolean("scrollControl", scrollControl)
                .putBoolean("screenLocked", screenLocked)
                .putBoolean("syncOnMonitorChange", syncOnMonitorChange)
                .apply();
    }
}
