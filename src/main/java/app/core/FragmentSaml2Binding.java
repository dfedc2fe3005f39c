package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of fragment_saml2, as DataBinderMapperImpl names it. */
public class FragmentSaml2Binding extends raltetix.androidViewer.cn.databinding.FragmentSaml2Binding {
    public FragmentSaml2Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
