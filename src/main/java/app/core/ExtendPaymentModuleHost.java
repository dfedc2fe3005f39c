/*
 * Empty holder whose annotation links a view-model bindings module to the ViewModelComponent.
 */
package app.core;

import dagger.hilt.processor.internal.aggregateddeps.AggregatedDeps;

@AggregatedDeps(
   components = {"dagger.hilt.android.components.ViewModelComponent"},
   modules = {"raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel_HiltModules.BindsModule"}
)
public class ExtendPaymentModuleHost {
}
