/*
 * Returns KeyModule's key by calling it directly, so the two cannot differ.
 */
package raltetix.androidViewer.sso;

/**
 * Gives the key of SsoLoginViewModel in Hilt's view model key set.
 */
public final class SsoLoginViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return SsoLoginViewModel_HiltModules.KeyModule.provide();
  }
}
