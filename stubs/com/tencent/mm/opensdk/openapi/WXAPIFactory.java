// Stand-in for the WeChat OpenSDK (not on Maven Central). It plays the WeChat app on this device:
// with no user signed in to it (signedInUser null, the default) requests can't be sent (sendReq
// answers false). Once a test signs a user in, a login request opens the app's WXEntryActivity
// with WeChat's answer (an auth code for that user and the request's state), which handleIntent
// hands to the app's event handler.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

public final class WXAPIFactory {
    /** The WeChat user signed in to the stand-in WeChat app. */
    public static String signedInUser;

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return signedInUser != null;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (signedInUser == null || !(req instanceof SendAuth.Req)) return false;
                Intent answer = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXEntryActivity")
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra("_wxapi_command_type", 1)
                        .putExtra("_wxapi_sendauth_resp_token", "wxcode-" + signedInUser)
                        .putExtra("_wxapi_sendauth_resp_state", ((SendAuth.Req) req).state)
                        .putExtra("_wxapi_baseresp_errcode", 0);
                context.startActivity(answer);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra("_wxapi_command_type", 0) != 1) return false;
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra("_wxapi_baseresp_errcode", -1);
                resp.code = intent.getStringExtra("_wxapi_sendauth_resp_token");
                resp.state = intent.getStringExtra("_wxapi_sendauth_resp_state");
                handler.onResp(resp);
                return true;
            }
        };
    }
}
