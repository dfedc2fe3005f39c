/*
 * A Hilt entry point installed in the activity component; its method fills
 * ViewerForMobileActivity's @Inject members when the component calls it.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.raltetix.rx.remote.ViewerForMobileActivity;

@OriginatingElement(topLevelClass = ViewerForMobileActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ViewerForMobileActivity_GeneratedInjector {
  void injectViewerForMobileActivity(ViewerForMobileActivity viewerForMobileActivity);
}
