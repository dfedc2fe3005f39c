/*
 * Hilt aggregation marker that links the UpgradePaymentActivity generated-injector entry point to
 * the activity component. The class body is empty because only the annotation is used.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
    components = "dagger.hilt.android.components.ActivityComponent",
    entryPoints = "raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentActivity_GeneratedInjector"
)
public class UpgradePaymentEntryPoint {
}
