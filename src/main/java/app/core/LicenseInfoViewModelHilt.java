package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

/**
 * The class body is empty; only the annotation's component and module names carry meaning.
 */
@AggregatedDeps(
        components = "dagger.hilt.android.components.ViewModelComponent",
        modules = {
                "raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel_HiltModules.BindsModule"
        }
)
public class LicenseInfoViewModelHilt {
}
