/*
 * Starts an Alipay OAuth sign-in and turns its outcome into an AuthResult for the callback held by
 * SsoAuth. authorize creates a random state value, appends it to the authorization URL and runs an
 * OpenAuthTask. The task's result lambda passes that same state to handleAuthResult, which reports
 * Success only when a code is present and the returned state matches, and Error otherwise.
 */
package raltetix.androidViewer.cn.sso;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;


import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import app.core.LoginProvider;
import org.jetbrains.annotations.NotNull;
import app.core.SsoAuth;
import com.alipay.sdk.app.OpenAuthTask;
import kotlin.Unit;

public final class AlipayAuth extends SsoAuth {
    /**
     * Reports exactly one result per call. Success needs result code 9000, a non-empty auth_code,
     * and a returned state equal to the one sent; any other combination falls through to Error.
     */
    private static final void handleAuthResult(String state, AlipayAuth owner, int resultCode, String resultMsg, Bundle bundle) {
        Intrinsics.checkNotNullParameter(owner, "this$0");
        if (resultCode == 9000) {
            String authCode = bundle.getString("auth_code");
            Serializable callbackState = bundle.getSerializable("state");
            // The auth code is a credential, so only its presence is logged
            Log.e("callbackResult", "callbackResult - " + (authCode != null ? "<hidden>" : null) + " / " + callbackState);
            if (authCode != null && authCode.length() != 0 && Intrinsics.areEqual(callbackState, state)) {
                owner.getCallback().invoke(new AuthResult.Success(LoginProvider.ALIPAY, authCode));
                return;
            }
        }
        // The error code is the numeric result code as text, and the message is the bundle's
        // result_code entry, or Unknown Error when that entry is absent.
        String errorMessage = bundle.getString("result_code");
        owner.getCallback().invoke(new AuthResult.Error(String.valueOf(resultCode), errorMessage == null ? "Unknown Error" : errorMessage));
    }

    public AlipayAuth(@NotNull Activity activity, @NotNull Function1<? super AuthResult, Unit> callback) {
        super(activity, callback);
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
    }

    @Override
    public void authorize() {
        // 16 random bytes encode to 22 URL-safe Base64 characters without padding, so the state
        // can go into the query string unescaped.
        byte[] bytes = new byte[16];
        new SecureRandom().nextBytes(bytes);
        String encodedString = java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);

        Map authParams = new HashMap();
        String baseUrl = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user";
        String url = baseUrl + "&state=" + encodedString;
        authParams.put("url", url);
        AlipayAuth alipayAuth = this;
        new OpenAuthTask(getActivity()).execute("rview",
                OpenAuthTask.BizType.AccountAuth,
                authParams,
                (resultCode, resultMsg, data) -> handleAuthResult(encodedString, alipayAuth, resultCode, resultMsg, data),
                true);
    }
}
