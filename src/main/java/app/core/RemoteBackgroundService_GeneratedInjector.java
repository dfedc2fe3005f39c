/*
 * Hilt entry point in the service component through which RemoteBackgroundService receives its
 * injected fields, tied to that service by @OriginatingElement.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.raltetix.rx.remote.service.RemoteBackgroundService;

@OriginatingElement(topLevelClass = RemoteBackgroundService.class)
@GeneratedEntryPoint
@InstallIn(ServiceComponent.class)
public interface RemoteBackgroundService_GeneratedInjector {
  void injectRemoteBackgroundService(RemoteBackgroundService remoteBackgroundService);
}
