package app.core;

import raltetix.androidViewer.cn.domain.usecase.PaymentListUseCase;
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel;

@ScopeInfo
@QualifierInfo
@GeneratedCode
public final class LicenseHistoryViewModelFactory implements Provider2<LicenseHistoryViewModel> {

    private final InstanceProvider<androidx.lifecycle.u> viewModelStoreProvider;
    private final InstanceProvider<PaymentListUseCase> paymentListProvider;
    private final InstanceProvider<PriceInfoUseCase> priceInfoProvider;

    public LicenseHistoryViewModelFactory(InstanceProvider<androidx.lifecycle.u> provider, InstanceProvider<PaymentListUseCase> paymentListUseCaseProvider, InstanceProvider<PriceInfoUseCase> priceInfoUseCaseProvider) {
        this.viewModelStoreProvider = provider;
        this.paymentListProvider = paymentListUseCaseProvider;
        this.priceInfoProvider = priceInfoUseCaseProvider;
    }

    @Override
    public LicenseHistoryViewModel get() {
        // The price info use case is injected after construction, so it is not yet set while the
        // constructor runs.
        LicenseHistoryViewModel view = newInstance(this.viewModelStoreProvider.get(), this.paymentListProvider.get());
        CommonViewModelInjector.injectPriceInfoUseCase(view, this.priceInfoProvider.get());
        return view;
    }

    /**
     * Same as calling the constructor; the providers are stored here and not resolved until get().
     */
    public static LicenseHistoryViewModelFactory create(InstanceProvider<androidx.lifecycle.u> provider, InstanceProvider<PaymentListUseCase> paymentListUseCaseProvider, InstanceProvider<PriceInfoUseCase> priceInfoUseCaseProvider) {
        return new LicenseHistoryViewModelFactory(provider, paymentListUseCaseProvider, priceInfoUseCaseProvider);
    }

    public static LicenseHistoryViewModel newInstance(androidx.lifecycle.u store, PaymentListUseCase paymentListUseCase) {
        return new LicenseHistoryViewModel(store, paymentListUseCase);
    }
}
