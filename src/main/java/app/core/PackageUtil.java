/*
 * Answers questions about the running app from its package name and the current login session.
 */
package app.core;

import android.content.Context;
import android.content.Intent;

/** Facts about the installed app package. */
public final class PackageUtil {
    private PackageUtil() {
    }

    /** True for the China-market build (application id ending in ".cn"). */
    public static boolean isChinaPackage(Context context) {
        // Only the suffix counts, so a name that contains ".cn" anywhere else returns false.
        return context.getPackageName().endsWith(".cn");
    }

    /** The screen About goes back to: the agent list while logged in, else the login screen. */
    public static Intent createPreviousPageIntent(Context context) {
        AppSession session = AppSession.getInstance();
        if (!session.isLoggedIn()) {
            return IntentFactory.createMainIntent(context);
        }
        // Picks the 5x or the classic agent list from the session setting. The class is named by a
        // string, so renaming the activity only fails when this intent is started.
        return new Intent().setClassName(context, session.settings.isViewer5x()
                ? "raltetix.androidViewer5x.agentList.AgentListActivity" : "raltetix.androidViewer.agentList.AgentListActivity");
    }
}
