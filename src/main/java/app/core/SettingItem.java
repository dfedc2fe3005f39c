package app.core;

/** One row of a settings screen (the screen settings keep six). */
public class SettingItem {
}
