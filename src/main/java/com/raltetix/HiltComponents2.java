package com.raltetix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;

import app.core.at1;
import app.core.bk4;
import app.core.KeyCombineViewModelModule;
import app.core.c7;
import app.core.co4;
import app.core.eb;
import app.core.eo4;
import app.core.eu0;
import app.core.f10;
import app.core.f7;
import app.core.fh0;
import app.core.fk2;
import app.core.ft1;
import app.core.ga3;
import app.core.gm;
import app.core.QuickMenuEditInjector;
import app.core.h63;
import app.core.hu3;
import app.core.ia1;
import app.core.ic3;
import app.core.ie;
import app.core.in4;
import app.core.iu3;
import app.core.j72;
import app.core.jc3;
import app.core.jn4;
import app.core.jv2;
import app.core.ka1;
import app.core.kp2;
import app.core.l22;
import app.core.la1;
import app.core.lm4;
import app.core.lv2;
import app.core.ma1;
import app.core.mt1;
import app.core.na1;
import app.core.np2;
import app.core.oa1;
import app.core.oj0;
import app.core.ol4;
import app.core.p01;
import app.core.pa1;
import app.core.pl4;
import app.core.pp2;
import app.core.q01;
import app.core.qa1;
import app.core.qt1;
import app.core.ra1;
import app.core.rn4;
import app.core.ro3;
import app.core.rt0;
import app.core.ru0;
import app.core.s4;
import app.core.sc;
import app.core.sl3;
import app.core.so3;
import app.core.sz;
import app.core.t22;
import app.core.t4;
import app.core.tc;
import app.core.tk4;
import app.core.tn4;
import app.core.to3;
import app.core.tt1;
import app.core.u01;
import app.core.u14;
import app.core.u4;
import app.core.uk4;
import app.core.ul3;
import app.core.uu0;
import app.core.ux2;
import app.core.v11;
import app.core.v63;
import app.core.vg4;
import app.core.vl4;
import app.core.vp2;
import app.core.wo3;
import app.core.x41;
import app.core.x6;
import app.core.xg4;
import app.core.xt1;
import app.core.y6;
import app.core.RemoteViewAppInjector;
import app.core.yj4;
import app.core.zx2;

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

    @u14
    @lm4
    public abstract static class ServiceComponent implements in4, x41 {

        @u14.a
        interface ServiceComponentBuilder extends jn4 {
        }
    }

    /**
     * Installs ServiceSubcomponentModule, so ServiceComponent is a child of this component.
     */
    @u14(modules = ServiceSubcomponentModule.class)
    @v11
    public abstract static class ActivityComponent implements p01, fh0.c, ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint, x41, DAccountFragment_GeneratedInjector, Saml2Fragment_GeneratedInjector, SsoContentFragment_GeneratedInjector {

        @u14.a
        interface ActivityComponentBuilder extends q01 {
        }
    }

    @u14
    @lm4
    public abstract static class ViewComponent implements tk4, x41 {

        @u14.a
        interface ViewComponentBuilder extends uk4 {
        }
    }

    /**
     * Most entries pair with one on ActivityRetainedComponent: an x.a here goes with x.b there,
     * and a BindsModule here goes with the matching KeyModule there. A new view model module needs
     * both halves, one added to each list.
     */
    @u14(modules = {sz.a.class, eu0.a.class, ru0.a.class, ra1.class, KeyCombineViewModelModule.BindsModule.class, at1.a.class, mt1.a.class, xt1.a.class, t22.a.class, pp2.a.class, vp2.a.class, lv2.a.class, zx2.a.class, ul3.a.class, SsoContentViewModel_HiltModules.BindsModule.class, SsoLoginViewModel_HiltModules.BindsModule.class, xg4.a.class, bk4.a.class, tn4.a.class, eo4.a.class})
    @vl4
    public abstract static class ViewModelComponent implements ol4, ia1.c, x41 {

        @u14.a
        interface ViewModelComponentBuilder extends pl4 {
        }
    }

    /**
     * Installs ActivitySubcomponentModule and ViewSubcomponentModule, so ActivityComponent and
     * ViewComponent are children of this component.
     */
    @u14(modules = {ka1.class, oa1.class, ActivitySubcomponentModule.class, ViewSubcomponentModule.class})
    @f7
    public abstract static class SingletonComponent implements jv2, ux2, sl3, rn4, co4, s4, fh0.a, qa1, FragmentComponentManager.FragmentComponentBuilderEntryPoint, ViewComponentManager.ViewComponentBuilderEntryPoint, x41, r8.j, l22, rt0, ft1, qt1, tt1, kp2, np2, vg4, yj4, QuickMenuEditInjector, uu0, SsoLoginActivity_GeneratedInjector {

        @u14.a
        interface SingletonComponentBuilder extends t4 {
        }
    }

    /**
     * Besides the modules paired with ViewModelComponent's list, this installs
     * SingletonSubcomponentModule and ViewModelSubcomponentModule, so those two components are its
     * children.
     */
    @u14(modules = {sz.b.class, eu0.b.class, ru0.b.class, na1.class, KeyCombineViewModelModule.KeyModule.class, at1.b.class, mt1.b.class, xt1.b.class, t22.b.class, pp2.b.class, vp2.b.class, lv2.b.class, zx2.b.class, SingletonSubcomponentModule.class, ViewModelSubcomponentModule.class, ul3.b.class, SsoContentViewModel_HiltModules.KeyModule.class, SsoLoginViewModel_HiltModules.KeyModule.class, xg4.b.class, bk4.b.class, tn4.b.class, eo4.b.class})
    @c7
    public abstract static class ActivityRetainedComponent implements x6, u4.a, ma1, x41 {

        @u14.a
        interface ActivityRetainedComponentBuilder extends y6 {
        }
    }

    @u14
    @wo3
    public abstract static class ViewWithFragmentComponent implements ga3, ro3, x41 {

        @u14.a
        interface ViewWithFragmentComponentBuilder extends so3 {
        }
    }

    /**
     * This is the root of the tree. It installs the ActivityRetainedComponent and
     * ViewWithFragmentComponent modules, and it implements RemoteViewAppInjector, the interface
     * RemoteViewAppBase.inject casts to.
     */
    @f10(modules = {tc.class, sc.class, ie.class, pa1.class, fk2.class, h63.class, v63.class, ActivityRetainedSubcomponentModule.class, ViewWithFragmentSubcomponentModule.class, jc3.class, ic3.class})
    @hu3
    public abstract static class ApplicationComponent implements RemoteViewAppInjector, u01.b, la1, to3.a, iu3, x41, eb {
    }

    /**
     * Each module below declares one component as a subcomponent of whichever component installs
     * the module. It also binds that component's builder to the supertype the builder extends (jn4
     * here), so the builder is requested by that supertype.
     */
    @j72(subcomponents = ServiceComponent.class)
    @oj0
    interface ServiceSubcomponentModule {
        @gm
        jn4 serviceBuilder(ServiceComponent.ServiceComponentBuilder serviceComponentBuilder);
    }

    @j72(subcomponents = ActivityComponent.class)
    @oj0
    interface ActivitySubcomponentModule {
        @gm
        q01 activityBuilder(ActivityComponent.ActivityComponentBuilder activityComponentBuilder);
    }

    @j72(subcomponents = ViewComponent.class)
    @oj0
    interface ViewSubcomponentModule {
        @gm
        uk4 viewBuilder(ViewComponent.ViewComponentBuilder viewComponentBuilder);
    }

    @j72(subcomponents = ViewModelComponent.class)
    @oj0
    interface ViewModelSubcomponentModule {
        @gm
        pl4 viewModelBuilder(ViewModelComponent.ViewModelComponentBuilder viewModelComponentBuilder);
    }

    @j72(subcomponents = SingletonComponent.class)
    @oj0
    interface SingletonSubcomponentModule {
        @gm
        t4 singletonBuilder(SingletonComponent.SingletonComponentBuilder singletonComponentBuilder);
    }

    @j72(subcomponents = ActivityRetainedComponent.class)
    @oj0
    interface ActivityRetainedSubcomponentModule {
        @gm
        y6 activityRetainedBuilder(ActivityRetainedComponent.ActivityRetainedComponentBuilder activityRetainedComponentBuilder);
    }

    @j72(subcomponents = ViewWithFragmentComponent.class)
    @oj0
    interface ViewWithFragmentSubcomponentModule {
        @gm
        so3 viewWithFragmentBuilder(ViewWithFragmentComponent.ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder);
    }
}
