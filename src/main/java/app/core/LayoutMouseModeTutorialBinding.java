/*
 * Finds the thirteen tutorial views by id and passes them to MouseModeTutorialBinding, with no
 * observed fields. The layout has no variables or expressions, so every binding hook does nothing.
 */
package app.core;


import android.view.View;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of layout_mouse_mode_tutorial: the mouse picture and the steps beside it. */
public class LayoutMouseModeTutorialBinding extends MouseModeTutorialBinding {
    public LayoutMouseModeTutorialBinding(DataBindingComponent bindingComponent, View root) {
        // The subclasses for the other layouts reuse these lookups, so each of those layouts must
        // define all thirteen ids; a missing id passes null for that view. setRootTag lets the
        // binding be found again from the root view.
        super(bindingComponent, root, 0, root.findViewById(R.id.guideline), root.findViewById(R.id.image_mouse), root.findViewById(R.id.image_arrow), root.findViewById(R.id.image_button), root.findViewById(R.id.text_title), root.findViewById(R.id.text_description), root.findViewById(R.id.text_step1), root.findViewById(R.id.text_step2), root.findViewById(R.id.text_step3), root.findViewById(R.id.text_step4), root.findViewById(R.id.text_step5), root.findViewById(R.id.divider_top), root.findViewById(R.id.divider_bottom));
        setRootTag(root);
    }

    /**
     * Rejects every variable, since the layout declares none.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
