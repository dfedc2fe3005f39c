package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import raltetix.androidViewer.cn.R;

/**
 * Data binding for the license purchase history layout. recyclerView is the only view it exposes.
 */
public abstract class LicensePurchaseHistoryBinding extends ViewDataBinding {

    @NonNullRef
    public final RecyclerView recyclerView;

    protected LicensePurchaseHistoryBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
    }

    /**
     * bind, inflate and inflateWithGroup use the default binding component. The deprecated
     * variants take the component explicitly.
     */
    public static LicensePurchaseHistoryBinding bind(@NonNullRef View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LicensePurchaseHistoryBinding bindWithComponent(@NonNullRef View view, @NullableRef Object obj) {
        return (LicensePurchaseHistoryBinding) ViewDataBinding.bind(obj, view, R.layout.activity_license_purchase_history);
    }

    @NonNullRef
    public static LicensePurchaseHistoryBinding inflate(@NonNullRef LayoutInflater layoutInflater) {
        return inflateNoGroup(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNullRef
    public static LicensePurchaseHistoryBinding inflateWithGroup(@NonNullRef LayoutInflater layoutInflater, @NullableRef ViewGroup viewGroup, boolean z) {
        // z decides whether the inflated root is attached to viewGroup.
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNullRef
    public static LicensePurchaseHistoryBinding inflateWithComponent(@NonNullRef LayoutInflater layoutInflater, @NullableRef ViewGroup viewGroup, boolean z, @NullableRef Object obj) {
        return (LicensePurchaseHistoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_license_purchase_history, viewGroup, z, obj);
    }

    @Deprecated
    @NonNullRef
    public static LicensePurchaseHistoryBinding inflateNoGroup(@NonNullRef LayoutInflater layoutInflater, @NullableRef Object obj) {
        // Inflates with no parent and without attaching, so the root's layout parameters are not
        // applied until it is added to a parent.
        return (LicensePurchaseHistoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_license_purchase_history, null, false, obj);
    }
}
