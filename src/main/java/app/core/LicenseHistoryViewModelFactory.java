/*
 * Builds LicenseHistoryViewModel instances for Dagger's Factory contract from three providers.
 * Each get() pulls a SavedStateHandle and a PaymentListUseCase to run the constructor, then hands
 * the PriceInfoUseCase to CommonViewModelInjector for the new object, so construction always comes
 * before that step. The static create and newInstance helpers build the factory or the view model
 * without needing a factory instance.
 */
package app.core;

import androidx.lifecycle.SavedStateHandle;
import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;
import javax.inject.Provider;

import raltetix.androidViewer.cn.domain.usecase.PaymentListUseCase;
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class LicenseHistoryViewModelFactory implements Factory<LicenseHistoryViewModel> {

    private final Provider<SavedStateHandle> viewModelStoreProvider;
    private final Provider<PaymentListUseCase> paymentListProvider;
    private final Provider<PriceInfoUseCase> priceInfoProvider;

    public LicenseHistoryViewModelFactory(Provider<SavedStateHandle> provider, Provider<PaymentListUseCase> paymentListUseCaseProvider, Provider<PriceInfoUseCase> priceInfoUseCaseProvider) {
        this.viewModelStoreProvider = provider;
        this.paymentListProvider = paymentListUseCaseProvider;
        this.priceInfoProvider = priceInfoUseCaseProvider;
    }

    @Override
    public LicenseHistoryViewModel get() {
        // The providers are queried on every call, so each get() uses whatever instances they
        // return at that moment.
        LicenseHistoryViewModel view = newInstance(this.viewModelStoreProvider.get(), this.paymentListProvider.get());
        // Runs after the constructor because it needs the built view model; a view model from
        // newInstance alone has not had this step.
        CommonViewModelInjector.injectPriceInfoUseCase(view, this.priceInfoProvider.get());
        return view;
    }

    public static LicenseHistoryViewModelFactory create(Provider<SavedStateHandle> provider, Provider<PaymentListUseCase> paymentListUseCaseProvider, Provider<PriceInfoUseCase> priceInfoUseCaseProvider) {
        return new LicenseHistoryViewModelFactory(provider, paymentListUseCaseProvider, priceInfoUseCaseProvider);
    }

    public static LicenseHistoryViewModel newInstance(SavedStateHandle store, PaymentListUseCase paymentListUseCase) {
        return new LicenseHistoryViewModel(store, paymentListUseCase);
    }
}
