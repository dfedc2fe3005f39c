/*
 * Entry point installed in Hilt's fragment component; Hilt_DAccountFragment casts its component to
 * this type and calls injectDAccountFragment to fill the fragment's fields.
 */
package raltetix.androidViewer.sso;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@OriginatingElement(topLevelClass = DAccountFragment.class)
@GeneratedEntryPoint
@InstallIn(FragmentComponent.class)
public interface DAccountFragment_GeneratedInjector {
  void injectDAccountFragment(DAccountFragment dAccountFragment);
}
