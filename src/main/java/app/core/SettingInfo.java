/*
 * load copies two ints from the SettingsStore singleton, quality and displayOption, into a new
 * object; later store changes do not reach it.
 */
package app.core;

import android.content.Context;

/** The viewer settings the login screen copies into AgentHelper on resume: screen quality and display option. */
public class SettingInfo {
    public int primarySetting;
    public int secondarySetting;

    public static SettingInfo load(Context context) {
        SettingsStore store = SettingsStore.get(context);
        SettingInfo info = new SettingInfo();
        info.primarySetting = store.quality;
        info.secondarySetting = store.displayOption;
        return info;
    }
}
