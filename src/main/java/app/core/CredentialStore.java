/*
 * Stores each agent's sign-in as three preference entries, key.saved, key.id and key.pw, all in
 * one file. Loads return "" for a missing value and false for a missing flag, so an unknown agent
 * gives an empty form. save writes all three entries in one edit, and remove clears all three.
 * applySavePolicy deletes only the id or the password and leaves the saved flag as it was.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembered sign-in of a remote computer (its Windows / agent account), kept per agent key
 * (the agent's guid or session key) in private shared preferences.
 */
public final class CredentialStore {
    private static final String PREFS = "agent.credential";

    /** What the agent login screen shows: the "save" box and the stored account. */
    public static class SavedCredential {
        public boolean saved;
        public String userId = "";
        public String password = "";
    }

    public static class Credential {
        public String id = "";
        public String password = "";
    }

    private CredentialStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The stored account of agent {@code guid} (product name and agent id name the screen's agent). */
    public static SavedCredential load(Context context, String productName, String agentId, String guid) {
        SharedPreferences p = prefs(context);
        SavedCredential vo = new SavedCredential();
        vo.saved = p.getBoolean(guid + ".saved", false);
        vo.userId = p.getString(guid + ".id", "");
        vo.password = p.getString(guid + ".pw", "");
        return vo;
    }

    /**
     * Unlike the overload above, this one returns no saved flag. key is the same prefix that save
     * and remove use.
     */
    public static Credential load(Context context, String key) {
        SharedPreferences p = prefs(context);
        Credential credential = new Credential();
        credential.id = p.getString(key + ".id", "");
        credential.password = p.getString(key + ".pw", "");
        return credential;
    }

    /**
     * The password is written exactly as passed in.
     */
    public static void save(Context context, String key, boolean save, String id, String password) {
        prefs(context).edit().putBoolean(key + ".saved", save).putString(key + ".id", id)
                .putString(key + ".pw", password).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key + ".saved").remove(key + ".id").remove(key + ".pw").apply();
    }

    /** Drops what the account policy no longer lets the app keep. */
    public static void applySavePolicy(Context context, String key, boolean idSaveBlocked, boolean passwordSaveBlocked) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (idSaveBlocked) {
            editor.remove(key + ".id");
        }
        if (passwordSaveBlocked) {
            editor.remove(key + ".pw");
        }
        editor.apply();
    }
}
