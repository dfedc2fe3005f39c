/*
 * Returns the view model key by forwarding to CommonViewModel_HiltModules.KeyModule, so both
 * always give the same value.
 */
package app.core;

import raltetix.androidViewer.cn.ui.CommonViewModel_HiltModules;

/**
 * Gives the key of CommonViewModel in Hilt's view model key set.
 */
public final class CommonViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return CommonViewModel_HiltModules.KeyModule.provide();
  }
}
