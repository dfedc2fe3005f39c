/*
 * A Hilt aggregation marker that lists the upgrade-payment view model's binds module for
 * installation in the ViewModel component; it has no members.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
        components = {"dagger.hilt.android.components.ViewModelComponent"},
        modules = {
                "raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel_HiltModules.BindsModule"
        }
)
public class UpgradePaymentHiltModule {
}
