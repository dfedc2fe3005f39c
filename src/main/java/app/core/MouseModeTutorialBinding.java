/*
 * Data-binding class for the layout_mouse_mode_tutorial layout that exposes its views as public
 * fields. The static factories either inflate that layout or bind a view that is already inflated.
 * Every path ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with the same layout
 * id, and the overloads without a component argument pass DataBindingUtil.getDefaultComponent().
 * The protected constructor only stores the views handed to it, so instances come through these
 * factories.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import raltetix.androidViewer.cn.R;

public abstract class MouseModeTutorialBinding extends ViewDataBinding
{
    @Nullable
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView imageMouse;

    @NonNull
    public final AppCompatImageView imageArrow;

    @NonNull
    public final AppCompatImageView imageButton;

    @NonNull
    public final MaterialTextView textTitle;

    @NonNull
    public final MaterialTextView textDescription;

    @NonNull
    public final MaterialTextView textStep1;

    @NonNull
    public final MaterialTextView textStep2;

    @NonNull
    public final MaterialTextView textStep3;

    @NonNull
    public final MaterialTextView textStep4;

    @NonNull
    public final MaterialTextView textStep5;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    /**
     * The component, root view and index go unchanged to the ViewDataBinding constructor, and each
     * remaining argument fills the field of the same name.
     */
    protected MouseModeTutorialBinding(Object component,
            View view,
            int index,
            Guideline guideline,
            AppCompatImageView imageMouse,
            AppCompatImageView imageArrow,
            AppCompatImageView imageButton,
            MaterialTextView textTitle,
            MaterialTextView textDescription,
            MaterialTextView textStep1,
            MaterialTextView textStep2,
            MaterialTextView textStep3,
            MaterialTextView textStep4,
            MaterialTextView textStep5, View dividerTop, View dividerBottom)
    {
        super(component, view, index);
        this.guideline = guideline;
        this.imageMouse = imageMouse;
        this.imageArrow = imageArrow;
        this.imageButton = imageButton;
        this.textTitle = textTitle;
        this.textDescription = textDescription;
        this.textStep1 = textStep1;
        this.textStep2 = textStep2;
        this.textStep3 = textStep3;
        this.textStep4 = textStep4;
        this.textStep5 = textStep5;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    /**
     * Inflates with the default component. When attachToRoot is true the inflated layout is added
     * to viewGroup; otherwise viewGroup only supplies layout parameters.
     */
    @NonNull
    public static MouseModeTutorialBinding inflateWithParent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToRoot)
    {
        return inflateWithComponent(inflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Wraps a view already inflated from this layout instead of inflating a new one, using the
     * default component.
     */
    public static MouseModeTutorialBinding bind(@NonNull View view)
    {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MouseModeTutorialBinding inflateDetached(@NonNull LayoutInflater inflater,
            @Nullable Object component)
    {
        // A null parent and false for attachToRoot yield a root view that is not attached to any
        // ViewGroup.
        return (MouseModeTutorialBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mouse_mode_tutorial, null, false, component);
    }

    /**
     * Shortcut for a detached inflation with the default component.
     */
    @NonNull
    public static MouseModeTutorialBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflateDetached(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MouseModeTutorialBinding inflateWithComponent(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup viewGroup,
            boolean attachToRoot,
            @Nullable Object component)
    {
        return (MouseModeTutorialBinding) ViewDataBinding.inflateInternal(inflater, R.layout.layout_mouse_mode_tutorial, viewGroup, attachToRoot, component);
    }

    @Deprecated
    public static MouseModeTutorialBinding bindWithComponent(@NonNull View view,
            @Nullable Object component)
    {
        return (MouseModeTutorialBinding) ViewDataBinding.bind(component, view, R.layout.layout_mouse_mode_tutorial);
    }
}
