/*
 * Contract for reacting to activity creation and destruction, reporting an ActivityHookResult to
 * the listener given to setListener, with an enabled check.
 */
package app.core;

import android.app.Activity;

public interface ActivityHooks {

    public interface Listener {
        void onResult(@NotNull Activity activity, @NotNull ActivityHookResult result);
    }

    void onActivityCreated(@NotNull Activity activity);

    void onActivityDestroyed(@NotNull Activity activity);

    /** Register the listener. */
    void setListener(@NotNull Listener listener);
    
    boolean isEnabled();
}
