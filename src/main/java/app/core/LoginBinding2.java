/*
 * Binds the login layout: the constructor finds each view by id, hands it to `LoginBindingBase`
 * with no observed fields, and tags the root. The layout has no variables or expressions, so every
 * binding hook does nothing.
 */
package app.core;


import android.view.View;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.cn.R;

/** Binding of layout/login: the sign-in form with the server row (no binding expressions). */
public class LoginBinding2 extends LoginBindingBase {
    public LoginBinding2(DataBindingComponent bindingComponent, View root) {
        // Argument order must match the `LoginBindingBase` parameter order; for instance
        // `checkbox_saveID` fills `saveIdLayout` and `saveCheckbox` fills `saveIdCheckBox`. Each
        // found view is cast to its parameter type, and the root is cast to `RelativeLayout`. A
        // layout whose views have other types fails here with `ClassCastException`.
        super(bindingComponent, root, 0, root.findViewById(R.id.btn_d_account), root.findViewById(R.id.checkbox_saveID), root.findViewById(R.id.corpid), root.findViewById(R.id.headlogo), root.findViewById(R.id.inputlayout), root.findViewById(R.id.label_corp), root.findViewById(R.id.layout_corp), root.findViewById(R.id.login), root.findViewById(R.id.login_btn_layout), (android.widget.RelativeLayout) root, root.findViewById(R.id.saveCheckbox), root.findViewById(R.id.server_layout), root.findViewById(R.id.searchid), root.findViewById(R.id.userid), root.findViewById(R.id.userpasswd));
        // Links the root view to this binding, so the binding can later be looked up from the
        // view.
        setRootTag(root);
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false reports that the variable id is not one this binding knows.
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
