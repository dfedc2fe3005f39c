/*
 * Reads the requested width and height once, when the single shared instance is first built, and
 * keeps them in public fields. Stored values win; with none stored, a 1080x2400 screen gives 1080
 * and 2400.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/** Display size the remote session asks the agent for; the device screen until one is stored. */
public final class AgentPrefs {
    private static AgentPrefs instance;

    public int width;
    public int height;

    private AgentPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("agent.prefs", Context.MODE_PRIVATE);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        width = prefs.getInt("width", metrics.widthPixels);
        height = prefs.getInt("height", metrics.heightPixels);
    }

    /**
     * Synchronized so two first calls still build one instance; the fields are not reread, so
     * later changes to agent.prefs are not seen.
     */
    public static synchronized AgentPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AgentPrefs(context.getApplicationContext());
        }
        return instance;
    }
}
