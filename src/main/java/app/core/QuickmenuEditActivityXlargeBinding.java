/*
 * Binding for the xlarge layout that adds nothing to QuickmenuEditActivityBindingImpl, so that
 * layout must also carry a recycler_view for the inherited lookup.
 */
package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/** Binding of layout-xlarge/quickmenu_edit_activity: the same views as the portrait layout. */
public class QuickmenuEditActivityXlargeBinding extends QuickmenuEditActivityBindingImpl {
    public QuickmenuEditActivityXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
