/*
 * Hilt entry point on the singleton component that fills the @Inject fields of RemoteViewApp.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.raltetix.RemoteViewApp;

@OriginatingElement(topLevelClass = RemoteViewApp.class)
@GeneratedEntryPoint
@InstallIn(SingletonComponent.class)
public interface RemoteViewApp_GeneratedInjector {
  void injectRemoteViewApp(RemoteViewApp remoteViewApp);
}
