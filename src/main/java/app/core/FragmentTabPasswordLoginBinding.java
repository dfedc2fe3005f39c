/*
 * Data-binding base for the fragment_tab_password_login layout, exposing its input fields, radio
 * buttons, check boxes and container as final view fields plus a bindable MainViewModel. The
 * static inflate and bind factories all go through ViewDataBinding, using either the default
 * binding component from DataBindingUtil or a given one. The concrete subclass receives the
 * resolved views in the constructor and must implement setViewModel. getViewModel only reads the
 * protected field, so it returns whatever the subclass stored there, or null if it stored nothing.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.login.MainViewModel;
import raltetix.androidViewer.widget.BasicCheckBox;

public abstract class FragmentTabPasswordLoginBinding extends ViewDataBinding {

    @NonNull
    public final EditText usernameInput;

    @NonNull
    public final AppCompatRadioButton radioButtonOne;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final EditText passwordInput;

    @NonNull
    public final EditText idInput;

    @NonNull
    public final BasicCheckBox saveIdCheckBox;

    @NonNull
    public final RadioGroup loginTypeGroup;

    @NonNull
    public final AppCompatRadioButton secondRadioButton;

    @NonNull
    public final BasicCheckBox autoLoginCheckBox;

    @Bindable
    protected MainViewModel viewModel;

    /**
     * Takes view references that the concrete binding has already resolved from the root; the
     * super call registers the root and the number of observable local fields that data binding
     * tracks.
     */
    protected FragmentTabPasswordLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                              EditText usernameInput, AppCompatRadioButton radioButtonOne, LinearLayout container,
                                              EditText passwordInput, EditText idInput, BasicCheckBox saveIdCheckBox, RadioGroup loginTypeGroup,
                                              AppCompatRadioButton secondRadioButton, BasicCheckBox autoLoginCheckBox) {
        super(_bindingComponent, _root, _localFieldCount);
        this.usernameInput = usernameInput;
        this.radioButtonOne = radioButtonOne;
        this.container = container;
        this.passwordInput = passwordInput;
        this.idInput = idInput;
        this.saveIdCheckBox = saveIdCheckBox;
        this.loginTypeGroup = loginTypeGroup;
        this.secondRadioButton = secondRadioButton;
        this.autoLoginCheckBox = autoLoginCheckBox;
    }

    public abstract void setViewModel(@Nullable MainViewModel viewModel);

    @Nullable
    public MainViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static FragmentTabPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component, so
        // both paths inflate the same layout.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentTabPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true, the inflated view is added to root; with false, root only
        // supplies layout parameters and the view stays detached.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tab_password_login, root, attachToRoot, component);
    }

    @NonNull
    public static FragmentTabPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Same default-component delegation as above, but for inflation without any parent.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentTabPasswordLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false creates the view with no parent and no parent layout
        // parameters applied.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tab_password_login, null, false, component);
    }

    public static FragmentTabPasswordLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentTabPasswordLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds a view that is already inflated; the layout id tells data binding which binding
        // class that view must match.
        return ViewDataBinding.bind(component, view, R.layout.fragment_tab_password_login);
    }

}
