/*
 * Callback that the three-argument PushConsoleHelper.sendConsoleCommand gives to
 * PushClient.execute. It builds the same server config and optional auth info as the sending
 * variant. Instead of sending, it attaches the caller's CommandListener and sets "<guid>/console"
 * as the destination on the client. When the push address or port is empty, nothing is set on the
 * client.
 */
package app.core;

import androidx.annotation.NonNull;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PushConsoleHelper$sendConsoleCommand$1 extends Lambda implements Function1 {
    final CommandListener $commandListener;
    final String $guid;

    PushConsoleHelper$sendConsoleCommand$1(CommandListener commandListener, String guid) {
        super(1);
        this.$commandListener = commandListener;
        this.$guid = guid;
    }

    public final void pushConsoleCommand(@NonNull PushClient rsPushMessage) {
        Intrinsics.checkNotNullParameter(rsPushMessage, "rsPushMessage");
        if (PushConsoleHelper.isPushConfigured(PushConsoleHelper.INSTANCE)) {
            String addr = AgentHelper.pushServerAddr;
            Intrinsics.checkNotNullExpressionValue(addr, "pushServerAddr");
            String p = AgentHelper.pushServerPort;
            Intrinsics.checkNotNullExpressionValue(p, "pushServerPort");
            // A port string that passes the non-empty check but is not a number throws
            // NumberFormatException.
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
            // The config, then the listener and then the destination are set on the same client.
            // Reordering these calls changes what the client holds when it first uses the
            // destination.
            rsPushMessage.setCommandListener(this.$commandListener);
            rsPushMessage.setDestination(this.$guid + "/console");
        }
    }

    /**
     * Function1 entry point: casts the argument to PushClient, so any other type throws
     * ClassCastException, and returns Unit.
     */
    public Object invoke(Object pushClient) {
        this.pushConsoleCommand((PushClient) pushClient);
        return Unit.INSTANCE;
    }
}
