/*
 * Singleton entry point for push console commands. Each sendConsoleCommand call creates a
 * PushClient for the app's package name and executes a callback on it. With a CommandListener, the
 * callback registers the listener and the "<guid>/console" destination. Without one, the callback
 * sends to that destination directly. Both callbacks call isPushConfigured again before touching
 * the client.
 */
package app.core;

import android.content.Context;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

public final class PushConsoleHelper {
   @NonNull
   public static final PushConsoleHelper INSTANCE;

   private PushConsoleHelper() {
   }

   /**
    * Static bridge through which the callback classes reach the private configuration check.
    */
   public static final boolean isPushConfigured(PushConsoleHelper helper) {
      return helper.hasPushServerConfig();
   }

   private final boolean hasPushServerConfig() {
      String value = AgentHelper.pushServerAddr;
      Intrinsics.checkNotNullExpressionValue(value, "pushServerAddr");
      // Both the address and the port must be non-empty. checkNotNullExpressionValue throws
      // NullPointerException if either field is null.
      if (value.length() > 0) {
         value = AgentHelper.pushServerPort;
         Intrinsics.checkNotNullExpressionValue(value, "pushServerPort");
         if (value.length() > 0) {
            return true;
         }
      }

      return false;
   }

   public final void sendConsoleCommand(@NonNull final Context context, @NonNull final String guid, @NonNull final CommandListener commandListener) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(guid, "guid");
      Intrinsics.checkNotNullParameter(commandListener, "commandListener");
      // A new PushClient is created on every call. No client is reused between commands.
      String packageName = context.getPackageName();
      Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
      (new PushClient(context, packageName)).execute(new PushConsoleHelper$sendConsoleCommand$1(commandListener, guid));
   }

   public final void sendConsoleCommand(@NonNull final Context context, @NonNull final String guid) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(guid, "guid");
      String packageName = context.getPackageName();
      Intrinsics.checkNotNullExpressionValue(packageName, "context.packageName");
      (new PushClient(context, packageName)).execute(new PushConsoleHelper$sendConsoleCommand$2(guid));
   }

   static {
      // Created in the static initializer, so the JVM's class initialization guarantees a single
      // instance.
      PushConsoleHelper instance = new PushConsoleHelper();
      INSTANCE = instance;
   }
}
