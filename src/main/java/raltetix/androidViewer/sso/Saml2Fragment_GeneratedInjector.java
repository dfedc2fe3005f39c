/*
 * The fragment component implements this entry point, and its one method sets the injected fields
 * of a Saml2Fragment instance.
 */
package raltetix.androidViewer.sso;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = Saml2Fragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface Saml2Fragment_GeneratedInjector {
  void injectSaml2Fragment(Saml2Fragment saml2Fragment);
}
