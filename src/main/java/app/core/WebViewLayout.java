/*
 * Abstract FrameLayout for showing web content that keeps its Activity and a tag; isV1 compares
 * the tag with "v1", and subclasses supply loading, load state and teardown.
 */
package app.core;

import android.app.Activity;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

public abstract class WebViewLayout extends FrameLayout {
    public static final String V1 = "v1";
    public static final String V2 = "v2";

    public Activity activity;
    public final String tag;

    public WebViewLayout(Activity activity,String tag) {
        super(activity);
        this.activity = activity;
        this.tag = tag;
    }

    /**
     * resumeTimers affects every WebView in the process; a null view is ignored and any Throwable
     * is swallowed.
     */
    public static void resume(WebView webView) {
        if (webView != null) {
            try {
                webView.resumeTimers();
            } catch (Throwable e) {
            }
        }
    }

    public void setCookie2(String url, String cookie2) {
        if (!TextUtils.isEmpty(cookie2)) {
            // CookieSyncManager.getInstance needs createInstance to have run first, so the manager
            // is created from the application context before the cookie is set and synced.
            CookieSyncManager.createInstance(activity.getApplicationContext()).sync();
            CookieManager.getInstance().setCookie(url, cookie2);
            CookieSyncManager.getInstance().sync();
        }
    }

    public boolean isV1() {
        return V1.equals(tag);
    }

    abstract public void loadUrl(String url);

    abstract public boolean isLoaded();

    abstract public void onDestroy();
}
