// Stand-in for the Alipay SDK (not on Maven Central). No Alipay app is present, so every
// authorization answers NOT_INSTALLED with no auth_code.
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {
    public static final int OK = 9000;
    public static final int NOT_INSTALLED = 4001;

    public enum BizType { Invoice, AccountAuth, Deduct }

    public interface Callback {
        void onResult(int resultCode, String memo, Bundle bundle);
    }

    public OpenAuthTask(Activity activity) {
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean isShowLoading) {
        Bundle bundle = new Bundle();
        bundle.putString("result_code", "NOT_INSTALLED");
        callback.onResult(NOT_INSTALLED, "Alipay is not installed", bundle);
    }
}
