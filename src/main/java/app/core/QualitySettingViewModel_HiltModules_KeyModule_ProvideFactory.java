/*
 * Returns QualitySettingViewModel's string key by delegating to its key module. It adds no logic
 * of its own.
 */
package app.core;

import com.raltetix.rx.remote.QualitySettingViewModel_HiltModules;

/**
 * Gives the key of QualitySettingViewModel in Hilt's view model key set.
 */
public final class QualitySettingViewModel_HiltModules_KeyModule_ProvideFactory {
  public static String provide() {
    return QualitySettingViewModel_HiltModules.KeyModule.provide();
  }
}
