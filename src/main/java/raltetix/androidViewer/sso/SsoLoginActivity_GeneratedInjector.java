/*
 * The activity component implements this entry point, and injectSsoLoginActivity sets the injected
 * fields of a SsoLoginActivity instance.
 */
package raltetix.androidViewer.sso;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SsoLoginActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface SsoLoginActivity_GeneratedInjector {
  void injectSsoLoginActivity(SsoLoginActivity ssoLoginActivity);
}
