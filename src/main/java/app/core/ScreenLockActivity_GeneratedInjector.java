/*
 * Hilt entry point on the activity component, so ScreenLockActivity's @Inject fields are filled
 * from activity and singleton bindings.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import com.raltetix.rx.remote.ScreenLockActivity;

@OriginatingElement(topLevelClass = ScreenLockActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface ScreenLockActivity_GeneratedInjector {
  void injectScreenLockActivity(ScreenLockActivity screenLockActivity);
}
