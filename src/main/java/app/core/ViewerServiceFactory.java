/*
 * Builds a new ViewerService around the given RemoteManager on every call.
 */
package app.core;

/**
 * Provides the app's single ViewerService.
 */
public final class ViewerServiceFactory {
  public static ViewerService provide(RemoteManager remoteManager) {
    return new ViewerService(remoteManager);
  }
}
