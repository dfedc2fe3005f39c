/*
 * The fragment component implements this entry point, and injectSsoContentFragment sets the
 * injected fields of a SsoContentFragment instance.
 */
package raltetix.androidViewer.sso;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = SsoContentFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface SsoContentFragment_GeneratedInjector {
  void injectSsoContentFragment(SsoContentFragment ssoContentFragment);
}
