package app.core;

/**
 * An empty class whose annotation alone carries the component and module names.
 */
@AggregatedDependencies(
        components = {"dagger.hilt.android.components.ViewModelComponent"},
        modules = {
                "raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel_HiltModules.BindsModule"
        }
)
public class UpgradePaymentHiltModule {
}
