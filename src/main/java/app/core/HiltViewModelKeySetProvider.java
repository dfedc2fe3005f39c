/*
 * Dagger factory that supplies a String key from
 * LicenseInformationViewModel_HiltModules.KeyModule, qualified as part of the Hilt view-model key
 * set. get and getKeySetName return the same provided value, and checkNotNullFromProvides throws
 * if that value is null. One shared factory lives in the nested holder class and is created when
 * first requested.
 */
package app.core;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel_HiltModules;

@ScopeMetadata
@DaggerGenerated
@QualifierMetadata(
   value = "dagger.hilt.android.internal.lifecycle.HiltViewModelMap.KeySet"
)
public final class HiltViewModelKeySetProvider implements Factory<String> {

   public static HiltViewModelKeySetProvider getInstance() {
      return HiltViewModelKeySetProvider.InstanceHolder.instance();
   }

   public static String getKeySetName() {
      return Preconditions.checkNotNullFromProvides(LicenseInformationViewModel_HiltModules.KeyModule.provide());
   }

   @Override
   public String get() {
      return getKeySetName();
   }

   private static final class InstanceHolder {
      private static final HiltViewModelKeySetProvider INSTANCE = new HiltViewModelKeySetProvider();

      static HiltViewModelKeySetProvider instance() {
         return INSTANCE;
      }
   }
}
