/*
 * Delegates to KeyModule.provide, so the key string is defined in one place only.
 */
package app.core;

/**
 * Gives the key of KeyCombineViewModel in Hilt's view model key set.
 */
public final class KeyCombineViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return KeyCombineViewModel_HiltModules.KeyModule.provide();
  }
}
