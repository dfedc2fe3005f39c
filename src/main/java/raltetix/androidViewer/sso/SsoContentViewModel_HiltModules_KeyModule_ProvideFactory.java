/*
 * Returns KeyModule's key by calling it directly, so the two cannot differ.
 */
package raltetix.androidViewer.sso;

/**
 * Gives the key of SsoContentViewModel in Hilt's view model key set.
 */
public final class SsoContentViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return SsoContentViewModel_HiltModules.KeyModule.provide();
  }
}
