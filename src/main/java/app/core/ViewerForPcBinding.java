/*
 * setViewModel stores the reference only and calls no notify or rebind; subclasses read the
 * protected field.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.raltetix.rx.remote.ViewerForPcViewModel;

/** Binding of activity_viewer_for_pc; the activity finds the views by id, the view model is only held. */
public abstract class ViewerForPcBinding extends ViewsBinding {
    protected ViewerForPcViewModel viewModel;

    protected ViewerForPcBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public void setViewModel(ViewerForPcViewModel viewModel) {
        this.viewModel = viewModel;
    }
}
