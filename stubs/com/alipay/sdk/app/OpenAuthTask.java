// Stand-in for the Alipay SDK (not on Maven Central). It plays the Alipay app on this device: with
// no user signed in to it (signedInUser null, the default) every authorization answers
// NOT_INSTALLED with no auth_code; once a test signs a user in, it answers 9000 with that user's
// auth code and the state the request's url carried.
package com.alipay.sdk.app;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    /** The Alipay user signed in to the stand-in Alipay app; its auth code is this id. */
    public static String signedInUser;

    public enum BizType { Invoice, AccountAuth, Deduct }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    /**
     * This stub calls back synchronously before execute returns and ignores the scheme, bizType,
     * isShowLoading and the activity. The Alipay SDK hands the request to the Alipay app and calls
     * back once the user returns from it.
     */
    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        Bundle bundle = new Bundle();
        if (signedInUser == null) {
            bundle.putString("result_code", "NOT_INSTALLED");
            callback.onResult(NOT_INSTALLED, "Alipay is not installed", bundle);
            return;
        }
        bundle.putString("result_code", "SUCCESS");
        bundle.putString("auth_code", signedInUser);
        bundle.putString("state", Uri.parse(params.get("url")).getQueryParameter("state"));
        callback.onResult(OK, "", bundle);
    }
}
