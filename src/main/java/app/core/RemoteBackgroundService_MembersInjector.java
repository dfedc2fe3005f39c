/*
 * Writes the injected RemoteManager straight into RemoteBackgroundService's remoteManager field,
 * which therefore can't be private.
 */
package app.core;

import dagger.internal.InjectedFieldSignature;

import com.raltetix.rx.remote.service.RemoteBackgroundService;

/**
 * Sets the @Inject fields of RemoteBackgroundService.
 */
public final class RemoteBackgroundService_MembersInjector {
  @InjectedFieldSignature("com.raltetix.rx.remote.service.RemoteBackgroundService.remoteManager")
  public static void injectRemoteManager(RemoteBackgroundService instance, RemoteManager remoteManager) {
    instance.remoteManager = remoteManager;
  }
}
