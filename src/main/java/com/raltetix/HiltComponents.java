/*
 * Builds the application's object graph as nested scopes: a singleton scope seeded with the
 * application context module, an activity-retained scope under it, activity, view-model and
 * service scopes under those, and fragment and view scopes under an activity. Each child builder
 * is handed references to every parent implementation, so objects made in a child scope can reach
 * the providers held higher up. Singleton bindings sit behind DoubleCheck-wrapped switching
 * providers that dispatch on an integer id, so each is created at most once per singleton
 * component. View models are produced unmemoized by a second switching provider and then receive
 * use cases by member injection. Order of calls is fixed: the singleton component must be built
 * first, because every retained, activity and service builder is obtained from it.
 */
package com.raltetix;

import android.app.Activity;
import android.app.Service;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.raltetix.rx.remote.ProgramExecActivity;
import com.raltetix.rx.remote.ProgramExecViewModel;
import com.raltetix.rx.remote.QualitySettingActivity;
import com.raltetix.rx.remote.QualitySettingViewModel;
import com.raltetix.rx.remote.ScreenLockActivity;
import com.raltetix.rx.remote.ScreenLockViewModel;
import com.raltetix.rx.remote.ViewerForMobileActivity;
import com.raltetix.rx.remote.ViewerForMobileViewModel;
import com.raltetix.rx.remote.ViewerForPcActivity;
import com.raltetix.rx.remote.ViewerForPcViewModel;
import com.raltetix.rx.remote.service.RemoteBackgroundService;
import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_Lifecycle_Factory;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import app.core.AboutActivity_MembersInjector;
import app.core.AndroidIdProvider;
import app.core.ApiModule;
import app.core.CnWebApiFactory;
import app.core.CommonViewModelInjector;
import app.core.CommonViewModel_Factory;
import app.core.CommonViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.DrmSessionAddress;
import app.core.DrmSessionHolder;
import app.core.ExtendPaymentViewModelFactory;
import app.core.ExtendPaymentViewModelMembersInjector;
import app.core.ExtendPaymentViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.ViewModelKeySetProvider;
import app.core.FpsSettingSource;
import app.core.KeyCombineViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.LicenseHistoryViewModelFactory;
import app.core.LicenseHistoryViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.LicenseInformationViewModelFactory;
import app.core.HiltViewModelKeySetProvider;
import app.core.LicensePurchaseViewModelFactory;
import app.core.LicensePurchaseViewModelInjector;
import app.core.LicensePurchaseViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.LoginRepositoryFactory;
import app.core.MainViewModel_Factory;
import app.core.MainViewModel_MembersInjector;
import app.core.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.ParamsModule;
import app.core.PaymentRepositoryFactory;
import app.core.PaymentResultViewModelFactory;
import app.core.PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.PaymentViewModelFactory;
import app.core.PaymentViewModelInjector;
import app.core.PaymentViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.ProgramExecViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.QualityHelper;
import app.core.QualitySettingViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.RemoteBackgroundService_MembersInjector;
import app.core.RemoteManager;
import app.core.RemoteManagerFactory;
import app.core.RepositoryModule;
import app.core.RvHiltModule;
import app.core.RxModule;
import app.core.Saml2ApiFactory;
import app.core.ScreenLockViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.SecondApiModule;
import app.core.UpgradePaymentViewModelFactory;
import app.core.UpgradePaymentViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.VersionChangeViewModelFactory;
import app.core.VersionChangeViewModelInjector;
import app.core.VersionChangeViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.ViewerForMobileViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.ViewerForPcViewModel_HiltModules_KeyModule_ProvideFactory;
import app.core.ViewerService;
import app.core.ViewerServiceFactory;
import app.core.WeChatApiFactory;
import app.core.WideVineId;

import raltetix.androidViewer.about.AboutActivity;
import raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi;
import raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi;
import raltetix.androidViewer.cn.data.repository.LoginRepository;
import raltetix.androidViewer.cn.data.repository.PaymentRepository;
import raltetix.androidViewer.cn.domain.usecase.AgentExtraUseCase;
import raltetix.androidViewer.cn.domain.usecase.AlipayLoginUseCase;
import raltetix.androidViewer.cn.domain.usecase.LicenseListUseCase;
import raltetix.androidViewer.cn.domain.usecase.LicenseUpgradeUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayExtraUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayFirstUseCase;
import raltetix.androidViewer.cn.domain.usecase.PayUpdateUseCase;
import raltetix.androidViewer.cn.domain.usecase.PaymentListUseCase;
import raltetix.androidViewer.cn.domain.usecase.PeriodExtendUseCase;
import raltetix.androidViewer.cn.domain.usecase.PriceInfoUseCase;
import raltetix.androidViewer.cn.domain.usecase.RequestSMSUseCase;
import raltetix.androidViewer.cn.domain.usecase.SMSLoginUseCase;
import raltetix.androidViewer.cn.domain.usecase.VersionChangeUseCase;
import raltetix.androidViewer.cn.domain.usecase.WeChatLoginUseCase;
import raltetix.androidViewer.cn.ui.CommonViewModel;
import raltetix.androidViewer.cn.ui.login.MainActivity;
import raltetix.androidViewer.cn.ui.login.MainViewModel;
import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentActivity;
import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationActivity;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseActivity;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel;
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel;
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicensePurchaseHistoryActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentActivity;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel;
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultActivity;
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultViewModel;
import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentActivity;
import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel;
import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeActivity;
import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel;
import raltetix.androidViewer.remoteview.QuickMenuEditActivity;
import raltetix.androidViewer.settings.fps.FPSSettingViewModel;
import raltetix.androidViewer.settings.fps.FPSSettingsActivity;
import raltetix.androidViewer.sso.DAccountFragment;
import raltetix.androidViewer.sso.Saml2Fragment;
import raltetix.androidViewer.sso.SsoContentFragment;
import raltetix.androidViewer.sso.SsoContentViewModel;
import raltetix.androidViewer.sso.SsoContentViewModel_HiltModules_KeyModule_ProvideFactory;
import raltetix.androidViewer.sso.SsoLoginActivity;
import raltetix.androidViewer.sso.SsoLoginViewModel;
import raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules_KeyModule_ProvideFactory;
import raltetix.androidViewer.sso.api.Saml2Api;
import raltetix.androidViewer.sso.data.repo.SsoRepositoryImpl;
import raltetix.androidViewer.sso.data.source.saml2.Saml2LocalDataSourceImpl;
import raltetix.androidViewer.sso.data.source.saml2.Saml2RemoteDataSourceImpl;

@DaggerGenerated
public final class HiltComponents {
  /**
   * Returns a fresh builder each time; the application context module must be supplied before
   * build, since it is the only seed the graph needs.
   */
  public static ApplicationComponentBuilder builder() {
    return new ApplicationComponentBuilder();
  }

  /**
   * The private constructor keeps the type a holder of static entry points and nested
   * implementations; it is never instantiated.
   */
  private HiltComponents() {}

  /**
   * Collects the one required seed, the application context module, and turns it into a singleton
   * component.
   */
  public static final class ApplicationComponentBuilder {
    /**
     * Stays null until applicationContextModule is called; build checks for that null rather than
     * supplying a default.
     */
    private ApplicationContextModule applicationContextModule;

    private ApplicationComponentBuilder() {
    }

    @Deprecated
    public ApplicationComponentBuilder withApiModule(ApiModule apiModule) {
      Preconditions.checkNotNull(apiModule);
      return this;
    }

    @Deprecated
    public ApplicationComponentBuilder withSecondApiModule(SecondApiModule secondApiModule) {
      Preconditions.checkNotNull(secondApiModule);
      return this;
    }

    /**
     * Null is rejected at once with a NullPointerException from checkNotNull, so the failure
     * points at the caller rather than at build. A second call replaces the stored module.
     */
    public ApplicationComponentBuilder applicationContextModule(
        ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Every call constructs a new SingletonComponentImpl, so two builds from one builder give two
     * independent graphs, each with its own memoized RemoteManager, repositories and APIs.
     */
    public HiltComponents2.SingletonComponent build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was never
      // called.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonComponentImpl(applicationContextModule);
    }

    @Deprecated
    public ApplicationComponentBuilder withFragmentContextModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule fragmentContextModule) {
      Preconditions.checkNotNull(fragmentContextModule);
      return this;
    }

    @Deprecated
    public ApplicationComponentBuilder withParamsModule(ParamsModule paramsModule) {
      Preconditions.checkNotNull(paramsModule);
      return this;
    }

    @Deprecated
    public ApplicationComponentBuilder withRvHiltModule(RvHiltModule rvHiltModule) {
      Preconditions.checkNotNull(rvHiltModule);
      return this;
    }

    @Deprecated
    public ApplicationComponentBuilder withRxModule(RxModule rxModule) {
      Preconditions.checkNotNull(rxModule);
      return this;
    }

    @Deprecated
    public ApplicationComponentBuilder withRepositoryModule(RepositoryModule repositoryModule) {
      Preconditions.checkNotNull(repositoryModule);
      return this;
    }
  }

  /**
   * Needs no seed of its own; each build yields a new retained component and so a new, separately
   * memoized ActivityRetainedLifecycle.
   */
  private static final class ActivityRetainedComponentBuilder implements HiltComponents2.ActivityRetainedComponent.ActivityRetainedComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private ActivityRetainedComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public HiltComponents2.ActivityRetainedComponent build() {
      return new ActivityRetainedComponentImpl(singletonCImpl);
    }
  }

  /**
   * Produces an activity component that shares the singleton and retained parents passed in by
   * ActivityRetainedComponentImpl.activityComponentBuilder.
   */
  private static final class ActivityComponentBuilder implements HiltComponents2.ActivityComponent.ActivityComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Must be set through activity before build, or build throws IllegalStateException.
     */
    private Activity activity;

    private ActivityComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityComponentBuilder activity(Activity activity) {
      // Null activities fail here with NullPointerException instead of later at build.
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public HiltComponents2.ActivityComponent build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityComponentImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Produces fragment components under one activity component, inheriting all three parents from
   * it.
   */
  private static final class FragmentComponentBuilder implements HiltComponents2.FragmentComponent.FragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Required seed; build fails with IllegalStateException while it is still null.
     */
    private Fragment fragment;

    private FragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public FragmentComponentBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public HiltComponents2.FragmentComponent build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityComponentImpl, fragment);
    }
  }

  /**
   * Produces view components attached to an activity rather than a fragment; compare
   * ViewWithFragmentComponentBuilder, which also carries the fragment component.
   */
  private static final class ViewComponentBuilder implements HiltComponents2.ViewComponent.ViewComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Required seed; build fails with IllegalStateException while it is still null.
     */
    private View view;

    private ViewComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityComponentImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityComponentImpl = activityComponentImpl;
    }

    @Override
    public ViewComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents2.ViewComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewComponentImpl(singletonCImpl, activityRetainedCImpl, activityComponentImpl, view);
    }
  }

  /**
   * The SavedStateHandle must be set before build; the lifecycle is optional, as Hilt's view model
   * factory (2.40.5) sets only the handle. Only the handle is kept as a field on the built component.
   */
  private static final class ViewModelComponentBuilder implements HiltComponents2.ViewModelComponent.ViewModelComponentBuilder {
    /**
     * Only the singleton and retained parents are carried: view-model components never hang off an
     * activity or fragment component, so they can outlive a single activity instance.
     */
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ActivityRetainedLifecycle viewModelLifecycle;

    private ViewModelComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelComponentBuilder savedStateHandle(SavedStateHandle savedStateHandle) {
      // A null handle is refused here with NullPointerException, so build's requirement check only
      // catches the case where this setter was never called.
      this.savedStateHandle = Preconditions.checkNotNull(savedStateHandle);
      return this;
    }

    public ViewModelComponentBuilder viewModelLifecycle(ActivityRetainedLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    /**
     * Each build creates a new ViewModelComponentImpl with its own nineteen providers, bound to
     * the handle given here.
     */
    @Override
    public HiltComponents2.ViewModelComponent build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      return new ViewModelComponentImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Carries four parent references so views created inside a fragment can reach fragment,
   * activity, retained and singleton scopes.
   */
  private static final class ViewWithFragmentComponentBuilder implements HiltComponents2.ViewWithFragmentComponent.ViewWithFragmentComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    /**
     * Required seed; build fails with IllegalStateException while it is still null.
     */
    private View view;

    private ViewWithFragmentComponentBuilder(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;
    }

    @Override
    public ViewWithFragmentComponentBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public HiltComponents2.ViewWithFragmentComponent build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentComponentImpl(singletonCImpl, activityRetainedCImpl, activityComponentImpl, fragmentComponentImpl, view);
    }
  }

  /**
   * Services get only the singleton parent, so anything a service receives comes from the
   * application-wide graph, never from an activity scope.
   */
  private static final class ServiceComponentBuilder implements HiltComponents2.ServiceComponent.ServiceComponentBuilder {
    private final SingletonComponentImpl singletonCImpl;

    private Service service;

    private ServiceComponentBuilder(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceComponentBuilder service(Service service) {
      // Null services are refused here with NullPointerException.
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public HiltComponents2.ServiceComponent build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceComponentImpl(singletonCImpl, service);
    }
  }

  /**
   * Root scope: holds the application context module and seven memoized providers, while its
   * create methods build new helper objects on every call. Child components read its private
   * provider fields directly.
   */
  private static final class SingletonComponentImpl extends HiltComponents2.SingletonComponent {
    private final ApplicationContextModule applicationContextModule;

    /**
     * Self reference set by a field initializer, which runs before the constructor body, so
     * initialize can pass a non-null value into each SwitchingProvider.
     */
    private final SingletonComponentImpl singletonCImpl = this;

    /**
     * Memoized; read by PaymentRepository and LoginRepository, so both repositories share one API
     * object.
     */
    private Provider<CNWebApi> cnWebApiProvider;

    private Provider<PaymentRepository> paymentRepositoryProvider;

    /**
     * Memoized RemoteManager shared by the service injection, QualityHelper, ViewerService and the
     * remote-control view models, so all of them see the same instance.
     */
    private Provider<RemoteManager> clientProvider;

    private Provider<LoginRepository> loginRepositoryProvider;

    private Provider<WeChatApi> weChatApiProvider;

    private Provider<Saml2Api> saml2ApiProvider;

    /**
     * Memoized; wraps the same RemoteManager that clientProvider returns.
     */
    private Provider<ViewerService> viewerServiceProvider;

    private SingletonComponentImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      // Must run before any provider field is used; until it returns, every provider field is null
      // and a get on it would throw NullPointerException.
      initialize(applicationContextModuleParam);

    }

    /**
     * A new QualityHelper per call, each wrapping the one shared RemoteManager;
     * QualitySettingViewModel calls this once per view model.
     */
    private QualityHelper createQualityHelper() {
      return new QualityHelper(clientProvider.get());
    }

    /**
     * A new local data source per call, built from the application Context taken out of the
     * context module.
     */
    private Saml2LocalDataSourceImpl createSaml2LocalDataSource() {
      return new Saml2LocalDataSourceImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * A new remote data source per call around the memoized Saml2Api.
     */
    private Saml2RemoteDataSourceImpl createSaml2RemoteDataSource() {
      return new Saml2RemoteDataSourceImpl(saml2ApiProvider.get());
    }

    /**
     * Composes a new repository from a fresh local and a fresh remote source on every call, so two
     * SsoContentViewModel instances hold different repositories backed by the same Saml2Api.
     */
    private SsoRepositoryImpl createSsoRepository() {
      return new SsoRepositoryImpl(createSaml2LocalDataSource(), createSaml2RemoteDataSource());
    }

    /**
     * Builds an AndroidIdProvider from the Application object, not a plain Context.
     */
    private AndroidIdProvider createAppFactory() {
      return new AndroidIdProvider(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule));
    }

    /**
     * Combines a new AndroidIdProvider with a new WideVineId; nothing here is cached.
     */
    private DrmSessionAddress createCacheHolder() {
      return new DrmSessionAddress(createAppFactory(), new WideVineId());
    }

    /**
     * Assignment order need not follow dependency order, because SwitchingProvider.get reads
     * sibling fields only when called. For example, paymentRepositoryProvider is id 0 but depends
     * on id 1; its first get runs case 0, which calls cnWebApiProvider.get, runs case 1 once, and
     * caches both results.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // DoubleCheck makes the first get compute the value and every later get return that same
      // object, which is what makes these bindings singletons.
      this.cnWebApiProvider = DoubleCheck.provider(new SwitchingProvider<CNWebApi>(singletonCImpl, 1));
      this.paymentRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<PaymentRepository>(singletonCImpl, 0));
      this.clientProvider = DoubleCheck.provider(new SwitchingProvider<RemoteManager>(singletonCImpl, 2));
      this.weChatApiProvider = DoubleCheck.provider(new SwitchingProvider<WeChatApi>(singletonCImpl, 4));
      this.loginRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<LoginRepository>(singletonCImpl, 3));
      this.saml2ApiProvider = DoubleCheck.provider(new SwitchingProvider<Saml2Api>(singletonCImpl, 5));
      this.viewerServiceProvider = DoubleCheck.provider(new SwitchingProvider<ViewerService>(singletonCImpl, 6));
    }

    @Override
    public void injectRemoteViewApp(RemoteViewApp remoteViewApp) {
    }

    /**
     * A new builder per call; every service component it builds points at this same singleton
     * component.
     */
    @Override
    public dagger.hilt.android.internal.builders.ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceComponentBuilder(singletonCImpl);
    }

    /**
     * Not memoized: each call builds a new DrmSessionHolder, DrmSessionAddress, AndroidIdProvider
     * and WideVineId.
     */
    @Override
    public DrmSessionHolder drmSessionHolder() {
      return new DrmSessionHolder(createCacheHolder());
    }

    /**
     * A new builder per call; each retained component built from it gets its own lifecycle
     * provider.
     */
    @Override
    public dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedComponentBuilder(singletonCImpl);
    }

    /**
     * Returns an empty set, so nothing is contributed to this flag and the library applies its own
     * default behaviour for fragment contexts.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * One provider class serves all seven singleton bindings; the id picks the case. The unchecked
     * cast holds only because initialize pairs each id with the matching type parameter, so a
     * mismatch would surface as a ClassCastException at the caller, not here.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      /**
       * Valid ids are 0 to 6, matching the cases below and the seven calls in initialize.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // raltetix.androidViewer.cn.data.repository.PaymentRepository 
          {
            // Goes through the memoized CNWebApi provider, so creating the repository may also
            // create the API on first use.
            return (T) PaymentRepositoryFactory.provide(singletonCImpl.cnWebApiProvider.get());
          }

          case 1: // raltetix.androidViewer.cn.data.datasource.remote.api.CNWebApi 
          {
            // Called at most once per singleton component, because the DoubleCheck wrapper caches
            // the result.
            return (T) CnWebApiFactory.provide();
          }

          case 2:
          {
            // The RemoteManager is built from the application Context, never an activity, so it
            // can safely be held for the app's lifetime by the components above.
            return (T) RemoteManagerFactory.provide(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 3: // raltetix.androidViewer.cn.data.repository.LoginRepository 
          {
            // The first LoginRepository request may create both APIs; later requests reuse the
            // cached repository without touching either API provider.
            return (T) LoginRepositoryFactory.provide(singletonCImpl.cnWebApiProvider.get(), singletonCImpl.weChatApiProvider.get());
          }

          case 4: // raltetix.androidViewer.cn.data.datasource.remote.api.WeChatApi 
          {
            // Called at most once per singleton component; the result is shared with
            // LoginRepository.
            return (T) WeChatApiFactory.provide();
          }

          case 5: // raltetix.androidViewer.sso.api.Saml2Api 
          {
            // Called at most once; every SSO remote data source reuses this API.
            return (T) Saml2ApiFactory.provide();
          }

          case 6:
          {
            // ViewerService is built on the shared RemoteManager, so requesting it first also
            // creates the manager if it does not yet exist.
            return (T) ViewerServiceFactory.provide(singletonCImpl.clientProvider.get());
          }

          // Any id outside 0 to 6 throws AssertionError carrying the id, which can only happen if
          // initialize and this switch fall out of step.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Scope that sits between the application and individual activities; its only own binding is the
   * retained lifecycle, and it passes itself to every activity and view-model builder it creates.
   */
  private static final class ActivityRetainedComponentImpl extends HiltComponents2.ActivityRetainedComponent {
    private final SingletonComponentImpl singletonCImpl;

    /**
     * Self reference used when creating the lifecycle provider and activity builders; assigned
     * before the constructor body so initialize sees it non-null.
     */
    private final ActivityRetainedComponentImpl activityRetainedComponent = ActivityRetainedComponentImpl.this;

    /**
     * Memoized, so all callers of getActivityRetainedLifecycle on one retained component receive
     * the same lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> lifecycleProvider;

    private ActivityRetainedComponentImpl(SingletonComponentImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // Must run in the constructor, before getActivityRetainedLifecycle can be called, or the
      // provider field would still be null.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // Wrapped in DoubleCheck so the lifecycle is created on first request and then reused.
      this.lifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedComponent, 0));
    }

    @Override
    public dagger.hilt.android.internal.builders.ActivityComponentBuilder activityComponentBuilder() {
      // Every activity component built from here shares this retained component, and through it
      // the same lifecycle.
      return new ActivityComponentBuilder(singletonCImpl, activityRetainedComponent);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle; later calls return the cached instance.
      return lifecycleProvider.get();
    }

    /**
     * Switching provider with a single case, used only for the retained lifecycle.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0:
          {
            // newInstance makes a fresh lifecycle on each call; uniqueness comes from the
            // DoubleCheck wrapper in initialize, not from this factory.
            return (T) ActivityRetainedComponentManager_Lifecycle_Factory.newInstance();
          }

          // Any id other than 0 throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Keeps references to its three parents and declares no bindings of its own.
   */
  private static final class ViewComponentImpl extends HiltComponents2.ViewComponent {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final ViewComponentImpl viewComponent = this;

    private ViewComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityComponentImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityComponentImpl = activityComponentImpl;


    }
  }

  /**
   * Like ViewComponentImpl, but also keeps the fragment component it was created under.
   */
  private static final class ViewWithFragmentComponentImpl extends HiltComponents2.ViewWithFragmentComponent {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityComponentImpl;

    private final FragmentComponentImpl fragmentComponentImpl;

    private final ViewWithFragmentComponentImpl viewWithFragmentComponent = this;

    private ViewWithFragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityComponentImpl, FragmentComponentImpl fragmentComponentImpl,
        View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityComponentImpl = activityComponentImpl;
      this.fragmentComponentImpl = fragmentComponentImpl;


    }
  }

  /**
   * Fragment scope: hands its parents down to view builders and borrows its view-model factory
   * from the owning activity.
   */
  private static final class FragmentComponentImpl extends HiltComponents2.FragmentComponent {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    private final ActivityComponentImpl activityComponentImpl;

    /**
     * Self reference passed to ViewWithFragmentComponentBuilder so views inside a fragment know
     * which fragment component they belong to.
     */
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private FragmentComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl,
        ActivityComponentImpl activityComponentImpl, Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityComponentImpl = activityComponentImpl;


    }

    @Override
    public void injectSsoContentFragment(SsoContentFragment arg0) {
    }

    @Override
    public void injectSaml2Fragment(Saml2Fragment arg0) {
    }

    @Override
    public void injectDAccountFragment(DAccountFragment arg0) {
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      // Each call returns a new builder bound to this fragment and its activity, retained and
      // singleton parents.
      return new ViewWithFragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityComponentImpl, fragmentComponentImpl);
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Delegating to the activity means a fragment and its activity use the same key set and
      // build view-model components against the same retained parent.
      return activityComponentImpl.getHiltInternalFactoryFactory();
    }
  }

  /**
   * View-model scope: each instance holds one SavedStateHandle and nineteen unmemoized providers,
   * exposed by class name through getHiltViewModelMap. Use cases are created here per request on
   * top of repositories memoized in the singleton.
   */
  private static final class ViewModelComponentImpl extends HiltComponents2.ViewModelComponent {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Shared by every view model this component builds that takes a handle: the extend payment,
     * license history, payment result, payment and upgrade payment view models.
     */
    private final SavedStateHandle savedStateHandle;

    private final ViewModelComponentImpl viewModelComponent = this;

    /**
     * Not wrapped in DoubleCheck: each get on one of these providers builds a new view model and a
     * new set of use cases.
     */
    private Provider<CommonViewModel> commonViewModelProvider;

    private Provider<ExtendPaymentViewModel> extendPaymentViewModelProvider;

    private Provider<FPSSettingViewModel> fPSSettingViewModelProvider;

    private Provider<KeyCombineViewModel> keyCombineViewModelProvider;

    private Provider<LicenseHistoryViewModel> licenseHistoryViewModelProvider;

    private Provider<LicenseInformationViewModel> licenseInformationViewModelProvider;

    private Provider<LicensePurchaseViewModel> licensePurchaseViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<PaymentResultViewModel> paymentResultViewModelProvider;

    private Provider<PaymentViewModel> paymentViewModelProvider;

    private Provider<ProgramExecViewModel> programExecViewModelProvider;

    private Provider<QualitySettingViewModel> qualitySettingViewModelProvider;

    private Provider<ScreenLockViewModel> screenLockViewModelProvider;

    private Provider<SsoContentViewModel> ssoContentViewModelProvider;

    private Provider<SsoLoginViewModel> ssoLoginViewModelProvider;

    private Provider<UpgradePaymentViewModel> upgradePaymentViewModelProvider;

    private Provider<VersionChangeViewModel> versionChangeViewModelProvider;

    private Provider<ViewerForMobileViewModel> viewerForMobileViewModelProvider;

    private Provider<ViewerForPcViewModel> viewerForPcViewModelProvider;

    private ViewModelComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ActivityRetainedLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.savedStateHandle = savedStateHandleParam;

      // Assigns all provider fields; the map cannot be built before this runs, since it reads
      // those fields.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Each call makes a new use case, but all payment use cases wrap the one memoized
     * PaymentRepository.
     */
    private AgentExtraUseCase createAgentExtraUseCase() {
      return new AgentExtraUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    /**
     * Login use cases all wrap the single memoized LoginRepository, and the first one requested
     * also creates both login APIs.
     */
    private AlipayLoginUseCase createAlipayLoginUseCase() {
      return new AlipayLoginUseCase(singletonCImpl.loginRepositoryProvider.get());
    }

    private LicenseListUseCase createLicenseListUseCase() {
      return new LicenseListUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private LicenseUpgradeUseCase createLicenseUpgradeUseCase() {
      return new LicenseUpgradeUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private PayExtraUseCase createPayExtraUseCase() {
      return new PayExtraUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private PayFirstUseCase createPayFirstUseCase() {
      return new PayFirstUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private PayUpdateUseCase createPayUpdateUseCase() {
      return new PayUpdateUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private PaymentListUseCase createPaymentListUseCase() {
      return new PaymentListUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private PeriodExtendUseCase createPeriodExtendUseCase() {
      return new PeriodExtendUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    /**
     * Called once by every fill method except fillMainViewModel, which calls it through its own
     * injector, so each view model gets its own PriceInfoUseCase instance.
     */
    private PriceInfoUseCase createPriceInfoUseCase() {
      return new PriceInfoUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private RequestSMSUseCase createRequestSmsUseCase() {
      return new RequestSMSUseCase(singletonCImpl.loginRepositoryProvider.get());
    }

    private SMSLoginUseCase createSmsLoginUseCase() {
      return new SMSLoginUseCase(singletonCImpl.loginRepositoryProvider.get());
    }

    private VersionChangeUseCase createVersionChangeUseCase() {
      return new VersionChangeUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }

    private WeChatLoginUseCase createWeChatLoginUseCase() {
      return new WeChatLoginUseCase(singletonCImpl.loginRepositoryProvider.get());
    }

    /**
     * Member injection runs after construction and before the instance is returned to the
     * provider's caller, so the view model's constructor cannot rely on injected members.
     */
    private CommonViewModel fillCommonViewModel(CommonViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      return instance;
    }

    /**
     * Gets the price-info use case, the three payment use cases PaymentViewModel also receives,
     * plus the period-extend and agent-extra use cases, six new objects in all over one
     * PaymentRepository.
     */
    private ExtendPaymentViewModel fillExtendPaymentViewModel(ExtendPaymentViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      PaymentViewModelInjector.injectPayFirstUseCase(instance, createPayFirstUseCase());
      PaymentViewModelInjector.injectPayExtraUseCase(instance, createPayExtraUseCase());
      PaymentViewModelInjector.injectPayUpdateUseCase(instance, createPayUpdateUseCase());
      ExtendPaymentViewModelMembersInjector.injectPeriodExtendUseCase(instance, createPeriodExtendUseCase());
      ExtendPaymentViewModelMembersInjector.injectAgentExtraUseCase(instance, createAgentExtraUseCase());
      return instance;
    }

    /**
     * Only the price-info use case is injected; the payment-list use case arrives through the
     * constructor in case 4.
     */
    private LicenseHistoryViewModel fillLicenseHistoryViewModel(LicenseHistoryViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      return instance;
    }

    /**
     * Only the price-info use case is injected; the license-list use case arrives through the
     * constructor in case 5.
     */
    private LicenseInformationViewModel fillLicenseInformationViewModel(LicenseInformationViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      return instance;
    }

    /**
     * Besides the price-info use case, a version-change use case is injected, since
     * LicensePurchaseViewModel has no constructor arguments.
     */
    private LicensePurchaseViewModel fillLicensePurchaseViewModel(LicensePurchaseViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      LicensePurchaseViewModelInjector.injectVersionChangeUseCase(instance, createVersionChangeUseCase());
      return instance;
    }

    /**
     * MainViewModel takes its price info use case through MainViewModel_MembersInjector, not
     * CommonViewModelInjector as the other fill methods do.
     */
    @SuppressWarnings("unchecked")
    private MainViewModel fillMainViewModel(MainViewModel instance) {
      // The four login use cases are four distinct objects over the same LoginRepository.
      MainViewModel_MembersInjector.injectAlipayLoginUseCase(instance, createAlipayLoginUseCase());
      MainViewModel_MembersInjector.injectWeChatLoginUseCase(instance, createWeChatLoginUseCase());
      MainViewModel_MembersInjector.injectRequestSmsUseCase(instance, createRequestSmsUseCase());
      MainViewModel_MembersInjector.injectSmsLoginUseCase(instance, createSmsLoginUseCase());
      MainViewModel_MembersInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      return instance;
    }

    /**
     * Only the price-info use case is injected; the pay-update use case comes through the
     * constructor in case 8 instead.
     */
    private PaymentResultViewModel fillPaymentResultViewModel(PaymentResultViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      return instance;
    }

    /**
     * Sets the price-info use case and three payment use cases, each a new object on the shared
     * PaymentRepository.
     */
    private PaymentViewModel fillPaymentViewModel(PaymentViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      PaymentViewModelInjector.injectPayFirstUseCase(instance, createPayFirstUseCase());
      PaymentViewModelInjector.injectPayExtraUseCase(instance, createPayExtraUseCase());
      PaymentViewModelInjector.injectPayUpdateUseCase(instance, createPayUpdateUseCase());
      return instance;
    }

    /**
     * Same member set as fillPaymentViewModel; the license-upgrade use case arrives through the
     * constructor in case 15.
     */
    private UpgradePaymentViewModel fillUpgradePaymentViewModel(UpgradePaymentViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      PaymentViewModelInjector.injectPayFirstUseCase(instance, createPayFirstUseCase());
      PaymentViewModelInjector.injectPayExtraUseCase(instance, createPayExtraUseCase());
      PaymentViewModelInjector.injectPayUpdateUseCase(instance, createPayUpdateUseCase());
      return instance;
    }

    /**
     * Sets the price-info and version-change use cases on a view model built from the application
     * Context only.
     */
    private VersionChangeViewModel fillVersionChangeViewModel(VersionChangeViewModel instance) {
      CommonViewModelInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      VersionChangeViewModelInjector.injectVersionChangeUseCase(instance, createVersionChangeUseCase());
      return instance;
    }

    /**
     * Ids 0 to 18 must match the switch cases in SwitchingProvider.get and the entries of
     * getHiltViewModelMap; adding a view model means a new field, a new id here, a new case and a
     * new map entry, plus its key in ActivityComponentImpl.getViewModelKeys.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam, final ActivityRetainedLifecycle viewModelLifecycleParam) {
      this.commonViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 0);
      this.extendPaymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 1);
      this.fPSSettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 2);
      this.keyCombineViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 3);
      this.licenseHistoryViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 4);
      this.licenseInformationViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 5);
      this.licensePurchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 6);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 7);
      this.paymentResultViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 8);
      this.paymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 9);
      this.programExecViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 10);
      this.qualitySettingViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 11);
      this.screenLockViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 12);
      this.ssoContentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 13);
      this.ssoLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 14);
      this.upgradePaymentViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 15);
      this.versionChangeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 16);
      this.viewerForMobileViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 17);
      this.viewerForPcViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelComponent, 18);
    }

    /**
     * Builds a new map on every call, keyed by fully qualified class name. Each typed provider is
     * cast to a raw Provider so it fits the Provider of ViewModel value type; the map never calls
     * the providers itself.
     */
    @Override
    public Map<String, Provider<ViewModel>> getHiltViewModelMap() {
      // The capacity of 19 matches the nineteen put calls, so the builder does not need to grow.
      return MapBuilder.<String, Provider<ViewModel>>newMapBuilder(19).put("raltetix.androidViewer.cn.ui.CommonViewModel", ((Provider) commonViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel", ((Provider) extendPaymentViewModelProvider)).put("raltetix.androidViewer.settings.fps.FPSSettingViewModel", ((Provider) fPSSettingViewModelProvider)).put("com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel", ((Provider) keyCombineViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel", ((Provider) licenseHistoryViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel", ((Provider) licenseInformationViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel", ((Provider) licensePurchaseViewModelProvider)).put("raltetix.androidViewer.cn.ui.login.MainViewModel", ((Provider) mainViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultViewModel", ((Provider) paymentResultViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel", ((Provider) paymentViewModelProvider)).put("com.raltetix.rx.remote.ProgramExecViewModel", ((Provider) programExecViewModelProvider)).put("com.raltetix.rx.remote.QualitySettingViewModel", ((Provider) qualitySettingViewModelProvider)).put("com.raltetix.rx.remote.ScreenLockViewModel", ((Provider) screenLockViewModelProvider)).put("raltetix.androidViewer.sso.SsoContentViewModel", ((Provider) ssoContentViewModelProvider)).put("raltetix.androidViewer.sso.SsoLoginViewModel", ((Provider) ssoLoginViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel", ((Provider) upgradePaymentViewModelProvider)).put("raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel", ((Provider) versionChangeViewModelProvider)).put("com.raltetix.rx.remote.ViewerForMobileViewModel", ((Provider) viewerForMobileViewModelProvider)).put("com.raltetix.rx.remote.ViewerForPcViewModel", ((Provider) viewerForPcViewModelProvider)).build();
    }

    /**
     * Dispatches view-model creation by id; it reaches use-case factories and the handle through
     * viewModelComponent and shared singletons through singletonCImpl.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonComponentImpl singletonCImpl;

      private final ActivityRetainedComponentImpl activityRetainedCImpl;

      private final ViewModelComponentImpl viewModelComponent;

      /**
       * Valid ids are 0 to 18, set in initialize.
       */
      private final int id;

      SwitchingProvider(SingletonComponentImpl singletonCImpl,
          ActivityRetainedComponentImpl activityRetainedCImpl,
          ViewModelComponentImpl viewModelComponent, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelComponent = viewModelComponent;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // raltetix.androidViewer.cn.ui.CommonViewModel 
          {
            // The view model has no constructor arguments; its only dependency comes from
            // fillCommonViewModel.
            return (T) viewModelComponent.fillCommonViewModel(CommonViewModel_Factory.newInstance());
          }

          case 1: // raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel 
          {
            // Constructed with the application Context and this component's handle, then filled
            // with six use cases.
            return (T) viewModelComponent.fillExtendPaymentViewModel(ExtendPaymentViewModelFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelComponent.savedStateHandle));
          }

          case 2: // raltetix.androidViewer.settings.fps.FPSSettingViewModel 
          {
            // Built without a fill step; each view model gets its own new FpsSettingSource.
            return (T) new FPSSettingViewModel(new FpsSettingSource());
          }

          case 3: // com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel 
          {
            // Takes the shared RemoteManager directly and has no fill step.
            return (T) new KeyCombineViewModel(singletonCImpl.clientProvider.get());
          }

          case 4: // raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel 
          {
            // Constructor receives the handle and a new PaymentListUseCase; the fill step adds
            // only the price-info use case.
            return (T) viewModelComponent.fillLicenseHistoryViewModel(LicenseHistoryViewModelFactory.newInstance(viewModelComponent.savedStateHandle, viewModelComponent.createPaymentListUseCase()));
          }

          case 5: // raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel 
          {
            // Constructor receives the application Context and a new LicenseListUseCase.
            return (T) viewModelComponent.fillLicenseInformationViewModel(LicenseInformationViewModelFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelComponent.createLicenseListUseCase()));
          }

          case 6: // raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel 
          {
            // Nothing is passed to the constructor; both its use cases come from
            // fillLicensePurchaseViewModel.
            return (T) viewModelComponent.fillLicensePurchaseViewModel(LicensePurchaseViewModelFactory.newInstance());
          }

          case 7: // raltetix.androidViewer.cn.ui.login.MainViewModel 
          {
            // Only the Context is passed in; all five use cases come from fillMainViewModel.
            return (T) viewModelComponent.fillMainViewModel(MainViewModel_Factory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)));
          }

          case 8: // raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultViewModel 
          {
            // The pay-update use case is a constructor argument here, unlike in
            // fillPaymentViewModel where it is member-injected.
            return (T) viewModelComponent.fillPaymentResultViewModel(PaymentResultViewModelFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelComponent.savedStateHandle, viewModelComponent.createPayUpdateUseCase()));
          }

          case 9: // raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel 
          {
            // Constructed with Context and handle, then filled with four use cases.
            return (T) viewModelComponent.fillPaymentViewModel(PaymentViewModelFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelComponent.savedStateHandle));
          }

          case 10: // com.raltetix.rx.remote.ProgramExecViewModel 
          {
            // Shares the one RemoteManager with the other remote-control view models and the
            // background service.
            return (T) new ProgramExecViewModel(singletonCImpl.clientProvider.get());
          }

          case 11: // com.raltetix.rx.remote.QualitySettingViewModel 
          {
            // A new QualityHelper is made per view model, though it wraps the shared
            // RemoteManager.
            return (T) new QualitySettingViewModel(singletonCImpl.createQualityHelper());
          }

          case 12: // com.raltetix.rx.remote.ScreenLockViewModel 
          {
            // Shares the one RemoteManager; no fill step.
            return (T) new ScreenLockViewModel(singletonCImpl.clientProvider.get());
          }

          case 13: // raltetix.androidViewer.sso.SsoContentViewModel 
          {
            // Each view model receives a newly composed repository from createSsoRepository.
            return (T) new SsoContentViewModel(singletonCImpl.createSsoRepository());
          }

          case 14: // raltetix.androidViewer.sso.SsoLoginViewModel 
          {
            // Receives only the application Context; no fill step.
            return (T) new SsoLoginViewModel(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));
          }

          case 15: // raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel 
          {
            // Constructor takes Context, handle and a new LicenseUpgradeUseCase; the fill step
            // adds four more use cases.
            return (T) viewModelComponent.fillUpgradePaymentViewModel(UpgradePaymentViewModelFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), viewModelComponent.savedStateHandle, viewModelComponent.createLicenseUpgradeUseCase()));
          }

          case 16: // raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel 
          {
            // Constructor takes only the Context; fill adds the price-info and version-change use
            // cases.
            return (T) viewModelComponent.fillVersionChangeViewModel(VersionChangeViewModelFactory.newInstance(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule)));
          }

          case 17: // com.raltetix.rx.remote.ViewerForMobileViewModel 
          {
            // Receives the Application object rather than a plain Context, plus the shared
            // RemoteManager.
            return (T) new ViewerForMobileViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.clientProvider.get());
          }

          case 18: // com.raltetix.rx.remote.ViewerForPcViewModel 
          {
            // ViewerService itself wraps the same RemoteManager passed alongside it, so both
            // arguments reach one manager instance.
            return (T) new ViewerForPcViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.clientProvider.get(), singletonCImpl.viewerServiceProvider.get());
          }

          // Any id outside 0 to 18 throws AssertionError carrying the id, which only happens if
          // initialize and this switch disagree.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Activity scope: passes its parents to fragment, view and view-model builders, supplies the
   * view-model key set and factory, and injects members into AboutActivity.
   */
  private static final class ActivityComponentImpl extends HiltComponents2.ActivityComponent {
    private final SingletonComponentImpl singletonCImpl;

    private final ActivityRetainedComponentImpl activityRetainedCImpl;

    /**
     * Self reference handed to fragment and view builders so they can call back into this
     * activity's factory.
     */
    private final ActivityComponentImpl activityComponentImpl = this;

    private ActivityComponentImpl(SingletonComponentImpl singletonCImpl,
        ActivityRetainedComponentImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    @Override
    public void injectSsoLoginActivity(SsoLoginActivity arg0) {
    }

    @Override
    public void injectViewerForPcActivity(ViewerForPcActivity viewerForPcActivity) {
    }

    @Override
    public void injectProgramExecActivity(ProgramExecActivity programExecActivity) {
    }

    @Override
    public void injectQualitySettingActivity(QualitySettingActivity qualitySettingActivity) {
    }

    @Override
    public void injectScreenLockActivity(ScreenLockActivity screenLockActivity) {
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
    }

    @Override
    public void injectPaymentActivity(PaymentActivity paymentActivity) {
    }

    @Override
    public void injectPaymentResultActivity(PaymentResultActivity paymentResultActivity) {
    }

    @Override
    public void injectUpgradePaymentActivity(UpgradePaymentActivity upgradePaymentActivity) {
    }

    @Override
    public void injectVersionChangeActivity(VersionChangeActivity versionChangeActivity) {
    }

    @Override
    public void injectLicenseInformationActivity(LicenseInformationActivity licenseInformationActivity) {
    }

    @Override
    public void injectLicensePurchaseHistoryActivity(LicensePurchaseHistoryActivity licensePurchaseHistoryActivity) {
    }

    @Override
    public void injectLicensePurchaseActivity(LicensePurchaseActivity licensePurchaseActivity) {
    }

    @Override
    public void injectExtendPaymentActivity(ExtendPaymentActivity extendPaymentActivity) {
    }

    @Override
    public void injectFPSSettingsActivity(FPSSettingsActivity fPSSettingsActivity) {
    }

    @Override
    public void injectActivity(QuickMenuEditActivity quickMenuEditActivity) {
    }

    @Override
    public void injectViewerForMobileActivity(ViewerForMobileActivity viewerForMobileActivity) {
    }

    /**
     * Among the activity inject methods here, this is the only one that performs member injection.
     */
    @Override
    public void injectAboutActivity(AboutActivity aboutActivity) {
      injectAboutActivityMembers(aboutActivity);
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewComponentBuilder viewComponentBuilder() {
      // A new builder per call, bound to this activity and its parents.
      return new ViewComponentBuilder(singletonCImpl, activityRetainedCImpl, activityComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder() {
      // A new builder per call; each fragment component it yields delegates its view-model factory
      // back to this activity.
      return new FragmentComponentBuilder(singletonCImpl, activityRetainedCImpl, activityComponentImpl);
    }

    @Override
    public dagger.hilt.android.internal.builders.ViewModelComponentBuilder getViewModelComponentBuilder() {
      // A new builder per call; it carries only the singleton and retained parents, not this
      // activity.
      return new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Rebuilt on every call. A view model's class name must appear here and as a key in
     * getHiltViewModelMap for the factory to route it to the map; SetBuilder collapses duplicate
     * strings, so the result can hold fewer than 19 entries.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(19).add(CommonViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ExtendPaymentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ViewModelKeySetProvider.createKeySet()).add(KeyCombineViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LicenseHistoryViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(HiltViewModelKeySetProvider.getKeySetName()).add(LicensePurchaseViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PaymentResultViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(PaymentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ProgramExecViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(QualitySettingViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ScreenLockViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SsoContentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SsoLoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UpgradePaymentViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(VersionChangeViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ViewerForMobileViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ViewerForPcViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      // Each call creates a new factory holder, recomputing the key set and pairing it with a
      // fresh view-model builder bound to the same retained component.
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), getViewModelKeys(), new ViewModelComponentBuilder(singletonCImpl, activityRetainedCImpl));
    }

    private AboutActivity injectAboutActivityMembers(AboutActivity instance) {
      // AboutActivity receives its own PriceInfoUseCase, built by this component's
      // createPriceInfoUseCase rather than the view-model one.
      AboutActivity_MembersInjector.injectPriceInfoUseCase(instance, createPriceInfoUseCase());
      return instance;
    }

    private PriceInfoUseCase createPriceInfoUseCase() {
      // A new use case on each call, over the memoized PaymentRepository from the singleton.
      return new PriceInfoUseCase(singletonCImpl.paymentRepositoryProvider.get());
    }
  }

  /**
   * Service scope: depends only on the singleton and injects the background service.
   */
  private static final class ServiceComponentImpl extends HiltComponents2.ServiceComponent {
    private final SingletonComponentImpl singletonCImpl;

    private final ServiceComponentImpl serviceComponent = this;

    private ServiceComponentImpl(SingletonComponentImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectRemoteBackgroundService(RemoteBackgroundService arg0) {
      // Delegates to the helper, which sets the service's RemoteManager member.
      injectRemoteBackgroundServiceMembers(arg0);
    }

    private RemoteBackgroundService injectRemoteBackgroundServiceMembers(RemoteBackgroundService instance) {
      // The service gets the same memoized RemoteManager the remote-control view models receive,
      // so state changed through either is visible to the other.
      RemoteBackgroundService_MembersInjector.injectRemoteManager(instance, singletonCImpl.clientProvider.get());
      return instance;
    }
  }
}
