/*
 * Callback that the two-argument PushConsoleHelper.sendConsoleCommand gives to PushClient.execute.
 * When the push server address and port are both set, it builds a server config from them. It adds
 * auth info from the current session only if an AppEnvironment instance exists. It then sends to
 * the destination "<guid>/console". When push is not configured, the client is left untouched.
 */
package app.core;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PushConsoleHelper$sendConsoleCommand$2 extends Lambda implements Function1 {
   final String $guid;

   PushConsoleHelper$sendConsoleCommand$2(String guid) {
      super(1);
      this.$guid = guid;
   }

   public Object invoke(Object pushClient) {
      this.pushConsoleCommand((PushClient)pushClient);
      return Unit.INSTANCE;
   }

   public final void pushConsoleCommand(@NonNull PushClient rsPushMessage) {
      Intrinsics.checkNotNullParameter(rsPushMessage, "rsPushMessage");
      if (PushConsoleHelper.isPushConfigured(PushConsoleHelper.INSTANCE)) {
         String addr = AgentHelper.pushServerAddr;
         Intrinsics.checkNotNullExpressionValue(addr, "pushServerAddr");
         String p = AgentHelper.pushServerPort;
         Intrinsics.checkNotNullExpressionValue(p, "pushServerPort");
         // isPushConfigured only checks that the port is non-empty, so a non-numeric port throws
         // NumberFormatException here.
         int port = Integer.parseInt(p);
         PushServerConfig config = new PushServerConfig(true, addr, port, null);
         AppEnvironment env = AppEnvironment.getInstance();
         if (env != null) {
            boolean secure = env.serverHost.startsWith("https");
            String userId = AppSession.getInstance().userInfo.userId;
            String userName = AppSession.getInstance().userInfo.userName;
            String token = AppSession.getInstance().appProperty.accessToken;
            String deviceId = DeviceIdProvider.getDeviceId();
            config.setAuthInfo(new AuthInfo(secure, userId, userName, token, deviceId));
         }

         rsPushMessage.setServerConfig(config);
         rsPushMessage.sendToDestination(this.$guid + "/console");
      }
   }
}
