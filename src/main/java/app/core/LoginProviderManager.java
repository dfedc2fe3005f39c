/*
 * Creates a WeChat provider and an Alipay provider up front, both sharing the activity and the
 * result callback, and starts whichever one login is asked for.
 */
package app.core;

import android.app.Activity;

import androidx.annotation.NonNull;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import raltetix.androidViewer.cn.sso.AlipayAuth;
import raltetix.androidViewer.cn.sso.AuthResult;
import raltetix.androidViewer.cn.sso.WeChatLoginProvider;

public final class LoginProviderManager {
    @NonNull
    private final WeChatLoginProvider weChatProvider;
    @NonNull
    private final AlipayAuth aliPayProvider;

    public LoginProviderManager(@NonNull Activity activity, @NonNull Function1<? super AuthResult, Unit> callback) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // Both providers are built at construction, even if only one is ever used.
        this.weChatProvider = new WeChatLoginProvider(activity, callback);
        this.aliPayProvider = new AlipayAuth(activity, callback);
    }

    public final void login(@NonNull LoginProvider provider) {
        Intrinsics.checkNotNullParameter(provider, "provider");
        // Each branch returns after starting its provider; a LoginProvider constant without a
        // branch throws NoWhenBranchMatchedException.
        switch (provider) {
            case WECHAT: {
                this.weChatProvider.startLogin();
                return;
            }
            case ALIPAY: {
                this.aliPayProvider.startLogin();
                return;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
    }
}
