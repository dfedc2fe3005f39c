/*
 * Hilt entry point on the activity component. Calling injectLicenseInformationActivity with the
 * activity has Dagger fill its @Inject members, and this must happen before those members are
 * read.
 */
package app.core;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationActivity;

@OriginatingElement(topLevelClass = LicenseInformationActivity.class)
@GeneratedEntryPoint
@InstallIn(ActivityComponent.class)
public interface LicenseInformationActivityInjector {
  void injectLicenseInformationActivity(LicenseInformationActivity licenseInformationActivity);
}
