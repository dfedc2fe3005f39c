package app.core;

import android.content.Context;

/** Facts about the installed app package. */
public final class PackageUtil {
    private PackageUtil() {
    }

    /** True for the China-market build (application id ending in ".cn"). */
    public static boolean isChinaPackage(Context context) {
        return context.getPackageName().endsWith(".cn");
    }
}
