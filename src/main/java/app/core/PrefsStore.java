/*
 * Wraps one named private preferences file with a lazily created editor. putString and remove
 * stage changes on that editor, and commit writes them, adds a timestamp under "t" unless
 * noTimestamp is set, and reloads the preferences. If the context is null, every read returns ""
 * and every write is ignored.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor editor = null;

    public String name;
    public Context context;
    public boolean noTimestamp;

    public PrefsStore(Context context, String UID, String name, boolean useExt, boolean noTimestamp) {
        this.noTimestamp = noTimestamp;
        this.name = name;
        this.context = context;
        if(this.context != null) {
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
    }

    private void openEditor() {
        if (editor == null && prefs != null)
            editor = prefs.edit();
    }

    public String getString(String key) {
        if (prefs != null) {
            String result = prefs.getString(key, "");
            if(!StringUtils.isNullOrEmpty(result))
                return result;
        }
        return "";
    }

    public void putString(String key, String value) {
        // "t" is reserved for the commit timestamp, so callers can neither overwrite nor remove
        // it.
        if (!StringUtils.isNullOrEmpty(key) && !key.equals("t")) {
            openEditor();
            if (editor != null)
                editor.putString(key, value);
        }
    }

    public boolean commit() {
        long time = System.currentTimeMillis();
        boolean result = true;
        if (editor != null) {
            if (noTimestamp == false && prefs != null) {
                editor.putLong("t", time);
            }
            // The editor is never cleared, so later puts keep using it. commit returns false only
            // when the editor's commit fails, and true when nothing was staged.
            if(!editor.commit())
                result = false;
        }
        if(prefs != null && context != null)
            prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
        return result;
    }

    public void remove(String key) {
        if (StringUtils.isNullOrEmpty(key) == false && key.equals("t") == false) {
            openEditor();
            if (editor != null)
                editor.remove(key);
        }
    }

}
