/*
 * Data-binding class for the activity_tutorial layout that exposes its fragmentContainer view.
 * bind attaches to an existing view tree, while the inflate methods create the layout, optionally
 * under a parent. Each method without a component argument passes
 * DataBindingUtil.getDefaultComponent() to the matching component variant. That variant calls
 * ViewDataBinding.bind or inflateInternal with R.layout.activity_tutorial and casts the result to
 * this type.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import raltetix.androidViewer.cn.R;

public abstract class TutorialActivityBinding extends ViewDataBinding {
    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * The base constructor receives the binding component, root view and local field count
     * unchanged.
     */
    protected TutorialActivityBinding(Object _bindingComponent, View _root, int _localFieldCount, FragmentContainerView fragmentContainer) {
        super(_bindingComponent, _root, _localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    public static TutorialActivityBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static TutorialActivityBinding bindWithComponent( @NonNull View view, @Nullable Object component) {
        // The cast assumes the view tree was inflated from activity_tutorial; the layout id is
        // passed so the binding is created for that layout.
        return (TutorialActivityBinding)ViewDataBinding.bind(component, view, R.layout.activity_tutorial);
    }

    @NonNull
    public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TutorialActivityBinding inflateWithParent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true the root is added to parent; with false, parent is only used
        // for layout parameters.
        return inflateWithParentAndComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static TutorialActivityBinding inflateWithParentAndComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (TutorialActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static TutorialActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given and nothing is attached, so the caller must add the returned root to
        // a view hierarchy.
        return (TutorialActivityBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, null, false, component);
    }
}
