/*
 * Keeps two guide flags in a private SharedPreferences file behind a process-wide singleton. The
 * constructor copies the stored values into public fields, and saveGuideSettings updates those
 * fields and then writes them back. Both flags read as true until something has been stored.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class GuidePreferences {
    /**
     * Name of the preferences file; together with the keys below it must stay stable, or
     * previously saved flags would no longer be found.
     */
    private static final String PREFS_NAME = "guide.view";

    private static final String KEY_CONTROL_MODE = "controlmode";

    private static final String KEY_TOUCH_VIEW_GUIDE = "istouchviewguide";

    private static final String KEY_CURSOR_VIEW_GUIDE = "iscursorviewguide";


    private static GuidePreferences sInstance;
    private SharedPreferences mPreferences;

    private GuidePreferences(Context context) {
        this.mPreferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);

        // These are a snapshot taken at construction; the is… getters read preferences again
        // instead of returning these fields.
        this.touchViewGuide = this.isTouchViewGuide();
        this.cursorViewGuide = this.isCursorViewGuide();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance. Only the first
     * caller's context is used, and only its application context is kept.
     */
    public synchronized static GuidePreferences getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new GuidePreferences(context);
        }
        return sInstance;
    }

    public boolean touchViewGuide;
    public boolean cursorViewGuide;
    public boolean guideShown;

    public boolean isCursorViewGuide() {
        return this.mPreferences.getBoolean(KEY_CURSOR_VIEW_GUIDE, true);
    }

    public boolean isTouchViewGuide() {
        return this.mPreferences.getBoolean(KEY_TOUCH_VIEW_GUIDE, true);
    }


    /**
     * The fields change before the write is queued, so code reading the public fields sees the new
     * values at once. apply() saves in the background without blocking the caller.
     */
    public void saveGuideSettings(boolean touchViewGuide, boolean cursorViewGuide) {

        this.touchViewGuide = touchViewGuide;
        this.cursorViewGuide = cursorViewGuide;

        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putBoolean(KEY_TOUCH_VIEW_GUIDE, this.touchViewGuide);
            editor.putBoolean(KEY_CURSOR_VIEW_GUIDE, this.cursorViewGuide);

            editor.apply();
        }
    }
}
