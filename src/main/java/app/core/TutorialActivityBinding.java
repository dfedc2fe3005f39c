package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import app.core.gf2;
import app.core.wd2;
import raltetix.androidViewer.cn.R;

/**
 * Binding for R.layout.activity_tutorial; fragmentContainer is the only view it exposes.
 */
public abstract class TutorialActivityBinding extends ViewDataBinding {
    @wd2
    public final FragmentContainerView fragmentContainer;

    protected TutorialActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    public static TutorialActivityBinding bind(@wd2 View view) {
        // bind, inflate and inflateWithParent all use the default binding component.
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TutorialActivityBinding bindWithComponent( @wd2 View view, @gf2 Object component) {
        // The view must be the root of activity_tutorial for this cast to hold.
        return (TutorialActivityBinding)ViewDataBinding.bind(component, view, R.layout.activity_tutorial);
    }

    @wd2
    public static TutorialActivityBinding inflate(@wd2 LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @wd2
    public static TutorialActivityBinding inflateWithParent(@wd2 LayoutInflater inflater, @gf2 ViewGroup parent, boolean attachToParent) {
        // Follows LayoutInflater rules: parent may be null, and with attachToParent true the new
        // root is added to parent.
        return inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @wd2
    public static TutorialActivityBinding inflateWithParentAndComponent(@wd2 LayoutInflater inflater, @gf2 ViewGroup parent, boolean attachToParent, @gf2 Object component) {
        return (TutorialActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, parent, attachToParent, component);
    }

    @Deprecated
    @wd2
    public static TutorialActivityBinding inflateWithComponent(@wd2 LayoutInflater inflater, @gf2 Object component) {
        // With no parent, layout parameters on the XML root are not resolved against any
        // container, and the root stays detached.
        return (TutorialActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, null, false, component);
    }
}
