/*
 * Sets the six use-case fields of an ExtendPaymentViewModel after the view model is built, taking
 * each value from a Provider that is held from construction on. The constructor and create only
 * store the providers, and nothing is fetched until injectMembers runs. injectMembers calls get on
 * each provider once per call and writes the results in a fixed order. The first four fields are
 * written through CommonViewModelInjector and PaymentViewModelInjector, and the last two through
 * this class's own static setters, which assign the view model's fields directly.
 */
package app.core;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

import raltetix.androidViewer.cn.domain.usecase.AgentExtraUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayExtraUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayFirstUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayUpdateUseCase;
import raltetix.androidViewer.cn.domain.usecase.PeriodExtendUseCase;
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel;

/**
 * The providers are final and set only in the constructor, so one injector can fill any number of
 * view models.
 */
@DaggerGenerated
@QualifierMetadata
public final class ExtendPaymentViewModelMembersInjector implements MembersInjector<ExtendPaymentViewModel> {
  /**
   * Each provider feeds exactly one injected field. Whether get returns a new or a shared instance
   * depends on how that provider is bound.
   */
  private final Provider<PriceInfoUseCase> priceInfoUseCaseProvider;

  private final Provider<PayFirstUseCase> payFirstUseCaseProvider;

  private final Provider<PayExtraUseCase> payExtraUseCaseProvider;

  private final Provider<PayUpdateUseCase> payUpdateUseCaseProvider;

  private final Provider<PeriodExtendUseCase> periodExtendUseCaseProvider;

  private final Provider<AgentExtraUseCase> agentExtraUseCaseProvider;

  public ExtendPaymentViewModelMembersInjector(
      Provider<PriceInfoUseCase> priceInfoUseCaseProvider,
      Provider<PayFirstUseCase> payFirstUseCaseProvider,
      Provider<PayExtraUseCase> payExtraUseCaseProvider,
      Provider<PayUpdateUseCase> payUpdateUseCaseProvider,
      Provider<PeriodExtendUseCase> periodExtendUseCaseProvider,
      Provider<AgentExtraUseCase> agentExtraUseCaseProvider) {
    this.priceInfoUseCaseProvider = priceInfoUseCaseProvider;
    this.payFirstUseCaseProvider = payFirstUseCaseProvider;
    this.payExtraUseCaseProvider = payExtraUseCaseProvider;
    this.payUpdateUseCaseProvider = payUpdateUseCaseProvider;
    this.periodExtendUseCaseProvider = periodExtendUseCaseProvider;
    this.agentExtraUseCaseProvider = agentExtraUseCaseProvider;
  }

  /**
   * Static factory that builds the injector and returns it behind the MembersInjector interface.
   * Its argument order matches the constructor's.
   */
  public static MembersInjector<ExtendPaymentViewModel> create(
      Provider<PriceInfoUseCase> priceInfoUseCaseProvider,
      Provider<PayFirstUseCase> payFirstUseCaseProvider,
      Provider<PayExtraUseCase> payExtraUseCaseProvider,
      Provider<PayUpdateUseCase> payUpdateUseCaseProvider,
      Provider<PeriodExtendUseCase> periodExtendUseCaseProvider,
      Provider<AgentExtraUseCase> agentExtraUseCaseProvider) {
    return new ExtendPaymentViewModelMembersInjector(priceInfoUseCaseProvider,
        payFirstUseCaseProvider, payExtraUseCaseProvider, payUpdateUseCaseProvider,
        periodExtendUseCaseProvider, agentExtraUseCaseProvider);
  }

  @Override
  public void injectMembers(ExtendPaymentViewModel instance) {
    // The shared injectors run first and this view model's own two fields last. Each get call
    // happens here, so if one provider throws, the fields after it stay unset.
    CommonViewModelInjector.injectPriceInfoUseCase(instance, priceInfoUseCaseProvider.get());
    PaymentViewModelInjector.injectPayFirstUseCase(instance, payFirstUseCaseProvider.get());
    PaymentViewModelInjector.injectPayExtraUseCase(instance, payExtraUseCaseProvider.get());
    PaymentViewModelInjector.injectPayUpdateUseCase(instance, payUpdateUseCaseProvider.get());
    injectPeriodExtendUseCase(instance, periodExtendUseCaseProvider.get());
    injectAgentExtraUseCase(instance, agentExtraUseCaseProvider.get());
  }

  /**
   * The annotation records the fully qualified name of the field this static setter writes.
   */
  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel.periodExtendUseCase")
  public static void injectPeriodExtendUseCase(ExtendPaymentViewModel instance,
      PeriodExtendUseCase periodExtendUseCase) {
    instance.periodExtendUseCase = periodExtendUseCase;
  }

  @InjectedFieldSignature("raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel.agentExtraUseCase")
  public static void injectAgentExtraUseCase(ExtendPaymentViewModel instance,
      AgentExtraUseCase agentExtraUseCase) {
    instance.agentExtraUseCase = agentExtraUseCase;
  }
}
