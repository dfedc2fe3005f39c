/*
 * Data binding class for the activity_license_purchase_history layout, exposing that layout's
 * RecyclerView as a field. Each static factory either binds a view that is already inflated or
 * inflates the layout. Both paths go through ViewDataBinding, using the default binding component
 * unless one is passed, and cast the result to this type.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import raltetix.androidViewer.cn.R;

public abstract class LicensePurchaseHistoryBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;

    /**
     * Called by the data binding framework with the root view and the RecyclerView it found in the
     * layout.
     */
    protected LicensePurchaseHistoryBinding(Object obj, View view, int i, RecyclerView recyclerView) {
        super(obj, view, i);
        this.recyclerView = recyclerView;
    }

    /**
     * Binds a view that already contains this layout; bindWithComponent does the actual work.
     */
    public static LicensePurchaseHistoryBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LicensePurchaseHistoryBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (LicensePurchaseHistoryBinding) ViewDataBinding.bind(obj, view, R.layout.activity_license_purchase_history);
    }

    /**
     * Inflates with no parent and without attaching, by way of inflateNoGroup.
     */
    @NonNull
    public static LicensePurchaseHistoryBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflateNoGroup(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LicensePurchaseHistoryBinding inflateWithGroup(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflateWithComponent(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LicensePurchaseHistoryBinding inflateWithComponent(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (LicensePurchaseHistoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_license_purchase_history, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static LicensePurchaseHistoryBinding inflateNoGroup(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (LicensePurchaseHistoryBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.activity_license_purchase_history, null, false, obj);
    }
}
