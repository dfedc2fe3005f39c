package com.raltetix;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.hilt.internal.GeneratedComponent;
import dagger.hilt.migration.DisableInstallInCheck;

import javax.inject.Singleton;

import app.core.AboutActivity_GeneratedInjector;
import app.core.ApiModule;
import app.core.DrmSessionEntryPoint;
import app.core.ExtendPaymentActivity_GeneratedInjector;
import app.core.FPSSettingsActivity_GeneratedInjector;
import app.core.KeyCombineViewModel_HiltModules;
import app.core.LicenseInformationActivityInjector;
import app.core.LicensePurchaseActivityInjector;
import app.core.LicensePurchaseHistoryActivityInjector;
import app.core.MainActivity_GeneratedInjector;
import app.core.ParamsModule;
import app.core.PaymentActivityInjector;
import app.core.PaymentResultActivityInjector;
import app.core.ProgramExecActivity_GeneratedInjector;
import app.core.QualitySettingActivity_GeneratedInjector;
import app.core.QuickMenuEditActivity_GeneratedInjector;
import app.core.RemoteBackgroundService_GeneratedInjector;
import app.core.RemoteViewApp_GeneratedInjector;
import app.core.RepositoryBindsModule;
import app.core.RepositoryModule;
import app.core.RvHiltModule;
import app.core.RxModule;
import app.core.ScreenLockActivity_GeneratedInjector;
import app.core.SecondApiModule;
import app.core.UpgradePaymentActivityInjector;
import app.core.VersionChangeActivityInjector;
import app.core.ViewerForMobileActivity_GeneratedInjector;
import app.core.ViewerForPcActivity_GeneratedInjector;

import com.raltetix.rx.remote.ProgramExecViewModel_HiltModules;
import com.raltetix.rx.remote.QualitySettingViewModel_HiltModules;
import com.raltetix.rx.remote.ScreenLockViewModel_HiltModules;
import com.raltetix.rx.remote.ViewerForMobileViewModel_HiltModules;
import com.raltetix.rx.remote.ViewerForPcViewModel_HiltModules;

import raltetix.androidViewer.cn.ui.CommonViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.login.MainViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.extendpayment.ExtendPaymentViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.licenseinfomation.LicenseInformationViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.licensepurchase.LicensePurchaseViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.licensepurchasehistory.LicenseHistoryViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.payment.PaymentViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.paymentresult.PaymentResultViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel_HiltModules;
import raltetix.androidViewer.cn.ui.payment.versionchange.VersionChangeViewModel_HiltModules;
import raltetix.androidViewer.settings.fps.FPSSettingViewModel_HiltModules;
import raltetix.androidViewer.sso.DAccountFragment_GeneratedInjector;
import raltetix.androidViewer.sso.Saml2Fragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoContentFragment_GeneratedInjector;
import raltetix.androidViewer.sso.SsoContentViewModel_HiltModules;
import raltetix.androidViewer.sso.SsoLoginActivity_GeneratedInjector;
import raltetix.androidViewer.sso.SsoLoginViewModel_HiltModules;

/**
 * Holds the component types and the modules that link them. The private constructor keeps it from
 * being instantiated.
 */
public final class HiltComponents2 {

    private HiltComponents2() {
    }

    @Subcomponent
    @ViewScoped
    public abstract static class ViewWithFragmentComponent implements dagger.hilt.android.components.ViewWithFragmentComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface ViewWithFragmentComponentBuilder extends dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Installs ViewWithFragmentSubcomponentModule, so ViewWithFragmentComponent is a child of this component.
     */
    @Subcomponent(modules = ViewWithFragmentSubcomponentModule.class)
    @FragmentScoped
    public abstract static class FragmentComponent implements dagger.hilt.android.components.FragmentComponent, DefaultViewModelFactories.FragmentEntryPoint, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, GeneratedComponent, DAccountFragment_GeneratedInjector, Saml2Fragment_GeneratedInjector, SsoContentFragment_GeneratedInjector {

        @Subcomponent.Builder
        interface FragmentComponentBuilder extends dagger.hilt.android.internal.builders.FragmentComponentBuilder {
        }
    }

    @Subcomponent
    @ViewScoped
    public abstract static class ViewComponent implements dagger.hilt.android.components.ViewComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface ViewComponentBuilder extends dagger.hilt.android.internal.builders.ViewComponentBuilder {
        }
    }

    /**
     * Most entries pair with one on ActivityRetainedComponent: an x.a here goes with x.b there,
     * and a BindsModule here goes with the matching KeyModule there. A new view model module needs
     * both halves, one added to each list.
     */
    @Subcomponent(modules = {CommonViewModel_HiltModules.BindsModule.class, ExtendPaymentViewModel_HiltModules.BindsModule.class, FPSSettingViewModel_HiltModules.BindsModule.class, HiltWrapper_HiltViewModelFactory_ViewModelModule.class, KeyCombineViewModel_HiltModules.BindsModule.class, LicenseHistoryViewModel_HiltModules.BindsModule.class, LicenseInformationViewModel_HiltModules.BindsModule.class, LicensePurchaseViewModel_HiltModules.BindsModule.class, MainViewModel_HiltModules.BindsModule.class, PaymentResultViewModel_HiltModules.BindsModule.class, PaymentViewModel_HiltModules.BindsModule.class, ProgramExecViewModel_HiltModules.BindsModule.class, QualitySettingViewModel_HiltModules.BindsModule.class, ScreenLockViewModel_HiltModules.BindsModule.class, SsoContentViewModel_HiltModules.BindsModule.class, SsoLoginViewModel_HiltModules.BindsModule.class, UpgradePaymentViewModel_HiltModules.BindsModule.class, VersionChangeViewModel_HiltModules.BindsModule.class, ViewerForMobileViewModel_HiltModules.BindsModule.class, ViewerForPcViewModel_HiltModules.BindsModule.class})
    @ViewModelScoped
    public abstract static class ViewModelComponent implements dagger.hilt.android.components.ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface ViewModelComponentBuilder extends dagger.hilt.android.internal.builders.ViewModelComponentBuilder {
        }
    }

    /**
     * Installs FragmentSubcomponentModule and ViewSubcomponentModule, so FragmentComponent and
     * ViewComponent are children of this component.
     */
    @Subcomponent(modules = {HiltWrapper_ActivityModule.class, HiltWrapper_DefaultViewModelFactories_ActivityModule.class, FragmentSubcomponentModule.class, ViewSubcomponentModule.class})
    @ActivityScoped
    public abstract static class ActivityComponent implements ProgramExecActivity_GeneratedInjector, QualitySettingActivity_GeneratedInjector, ScreenLockActivity_GeneratedInjector, ViewerForMobileActivity_GeneratedInjector, ViewerForPcActivity_GeneratedInjector, dagger.hilt.android.components.ActivityComponent, DefaultViewModelFactories.ActivityEntryPoint, HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, GeneratedComponent, AboutActivity_GeneratedInjector, MainActivity_GeneratedInjector, ExtendPaymentActivity_GeneratedInjector, LicenseInformationActivityInjector, LicensePurchaseActivityInjector, LicensePurchaseHistoryActivityInjector, PaymentActivityInjector, PaymentResultActivityInjector, UpgradePaymentActivityInjector, VersionChangeActivityInjector, QuickMenuEditActivity_GeneratedInjector, FPSSettingsActivity_GeneratedInjector, SsoLoginActivity_GeneratedInjector {

        @Subcomponent.Builder
        interface ActivityComponentBuilder extends dagger.hilt.android.internal.builders.ActivityComponentBuilder {
        }
    }

    /**
     * Besides the modules paired with ViewModelComponent's list, this installs
     * ActivitySubcomponentModule and ViewModelSubcomponentModule, so those two components are its
     * children.
     */
    @Subcomponent(modules = {CommonViewModel_HiltModules.KeyModule.class, ExtendPaymentViewModel_HiltModules.KeyModule.class, FPSSettingViewModel_HiltModules.KeyModule.class, HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class, KeyCombineViewModel_HiltModules.KeyModule.class, LicenseHistoryViewModel_HiltModules.KeyModule.class, LicenseInformationViewModel_HiltModules.KeyModule.class, LicensePurchaseViewModel_HiltModules.KeyModule.class, MainViewModel_HiltModules.KeyModule.class, PaymentResultViewModel_HiltModules.KeyModule.class, PaymentViewModel_HiltModules.KeyModule.class, ProgramExecViewModel_HiltModules.KeyModule.class, QualitySettingViewModel_HiltModules.KeyModule.class, ActivitySubcomponentModule.class, ViewModelSubcomponentModule.class, ScreenLockViewModel_HiltModules.KeyModule.class, SsoContentViewModel_HiltModules.KeyModule.class, SsoLoginViewModel_HiltModules.KeyModule.class, UpgradePaymentViewModel_HiltModules.KeyModule.class, VersionChangeViewModel_HiltModules.KeyModule.class, ViewerForMobileViewModel_HiltModules.KeyModule.class, ViewerForPcViewModel_HiltModules.KeyModule.class})
    @ActivityRetainedScoped
    public abstract static class ActivityRetainedComponent implements dagger.hilt.android.components.ActivityRetainedComponent, ActivityComponentManager.ActivityComponentBuilderEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {

        @Subcomponent.Builder
        interface ActivityRetainedComponentBuilder extends dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder {
        }
    }

    @Subcomponent
    @ServiceScoped
    public abstract static class ServiceComponent implements RemoteBackgroundService_GeneratedInjector, dagger.hilt.android.components.ServiceComponent, GeneratedComponent {

        @Subcomponent.Builder
        interface ServiceComponentBuilder extends dagger.hilt.android.internal.builders.ServiceComponentBuilder {
        }
    }

    /**
     * This is the root of the tree. It installs the ActivityRetainedComponent and
     * ServiceComponent modules, and it implements RemoteViewApp_GeneratedInjector, the interface
     * RemoteViewAppBase.inject casts to.
     */
    @Component(modules = {ApiModule.class, SecondApiModule.class, ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class, ParamsModule.class, RepositoryModule.class, RvHiltModule.class, ActivityRetainedSubcomponentModule.class, ServiceSubcomponentModule.class, RxModule.class, RepositoryBindsModule.class})
    @Singleton
    public abstract static class SingletonComponent implements RemoteViewApp_GeneratedInjector, FragmentGetContextFix.FragmentGetContextFixEntryPoint, HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint, ServiceComponentManager.ServiceComponentBuilderEntryPoint, dagger.hilt.components.SingletonComponent, GeneratedComponent, DrmSessionEntryPoint {
    }

    /**
     * Each module below declares one component as a subcomponent of whichever component installs
     * the module. It also binds that component's builder to the supertype the builder extends (ViewWithFragmentComponentBuilder
     * here), so the builder is requested by that supertype.
     */
    @Module(subcomponents = ViewWithFragmentComponent.class)
    @DisableInstallInCheck
    interface ViewWithFragmentSubcomponentModule {
        @Binds
        ViewWithFragmentComponentBuilder viewWithFragmentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder);
    }

    @Module(subcomponents = FragmentComponent.class)
    @DisableInstallInCheck
    interface FragmentSubcomponentModule {
        @Binds
        FragmentComponentBuilder fragmentBuilder(FragmentComponent.FragmentComponentBuilder fragmentComponentBuilder);
    }

    @Module(subcomponents = ViewComponent.class)
    @DisableInstallInCheck
    interface ViewSubcomponentModule {
        @Binds
        ViewComponentBuilder viewBuilder(ViewComponent.ViewComponentBuilder viewComponentBuilder);
    }

    @Module(subcomponents = ViewModelComponent.class)
    @DisableInstallInCheck
    interface ViewModelSubcomponentModule {
        @Binds
        ViewModelComponentBuilder viewModelBuilder(ViewModelComponent.ViewModelComponentBuilder viewModelComponentBuilder);
    }

    @Module(subcomponents = ActivityComponent.class)
    @DisableInstallInCheck
    interface ActivitySubcomponentModule {
        @Binds
        ActivityComponentBuilder activityBuilder(ActivityComponent.ActivityComponentBuilder activityComponentBuilder);
    }

    @Module(subcomponents = ActivityRetainedComponent.class)
    @DisableInstallInCheck
    interface ActivityRetainedSubcomponentModule {
        @Binds
        ActivityRetainedComponentBuilder activityRetainedBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder activityRetainedComponentBuilder);
    }

    @Module(subcomponents = ServiceComponent.class)
    @DisableInstallInCheck
    interface ServiceSubcomponentModule {
        @Binds
        ServiceComponentBuilder serviceBuilder(ServiceComponent.ServiceComponentBuilder serviceComponentBuilder);
    }
}
