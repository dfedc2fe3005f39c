/*
 * Builds a new RemoteManager for the given context on every call.
 */
package app.core;

import android.content.Context;

/**
 * Provides the app's single RemoteManager.
 */
public final class RemoteManagerFactory {
  public static RemoteManager provide(Context context) {
    return new RemoteManager(context);
  }
}
