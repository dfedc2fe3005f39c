/*
 * A Hilt entry point installed in the activity component; its single method fills
 * VersionChangeActivity's @Inject members when the component calls it.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeActivity;

@OriginatingElement(topLevelClass = VersionChangeActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface VersionChangeActivityInjector {
  void injectVersionChangeActivity(VersionChangeActivity versionChangeActivity);
}
