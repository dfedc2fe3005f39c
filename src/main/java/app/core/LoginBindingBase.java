/*
 * Holds the login form's views as public final fields that screens use directly. Subclasses look
 * the views up for one layout variant and pass them in, and `ViewDataBinding` supplies the binding
 * lifecycle.
 */
package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

import raltetix.androidViewer.widget.BasicCheckBox;

/** Binding of login: the sign-in form (corp id, user id, password, save-id box, login button). */
public abstract class LoginBindingBase extends ViewDataBinding {
    public final RelativeLayout btnDAccount;
    /**
     * Filled from the `checkbox_saveID` view in `LoginBinding2`; the box itself is
     * `saveIdCheckBox`.
     */
    public final LinearLayout saveIdLayout;
    public final EditText corpIdInput;
    public final LinearLayout headLogo;
    public final LinearLayout inputLayout;
    public final RelativeLayout corpLabel;
    public final RelativeLayout corpLayout;
    public final MaterialButton loginButton;
    public final RelativeLayout loginButtonLayout;
    /**
     * In `LoginBinding2` this is the layout's root view itself.
     */
    public final RelativeLayout loginRootLayout;
    public final BasicCheckBox saveIdCheckBox;
    public final LinearLayout serverLayout;
    /**
     * Typed as plain `View`, so callers need a cast for widget-specific methods.
     */
    public final View searchId;
    public final EditText userIdInput;
    public final EditText userPwInput;

    /**
     * `localFieldCount` is the number of observed fields, 0 in `LoginBinding2`. The view arguments
     * are stored as given, so a view missing from a layout stays null here.
     */
    protected LoginBindingBase(Object bindingComponent, View root, int localFieldCount, RelativeLayout btnDAccount,
            LinearLayout saveIdLayout, EditText corpIdInput, LinearLayout headLogo, LinearLayout inputLayout,
            RelativeLayout corpLabel, RelativeLayout corpLayout, MaterialButton loginButton, RelativeLayout loginButtonLayout,
            RelativeLayout loginRootLayout, BasicCheckBox saveIdCheckBox, LinearLayout serverLayout, View searchId,
            EditText userIdInput, EditText userPwInput) {
        // Must come first in Java; the fields are assigned only after `ViewDataBinding` is set up.
        super(bindingComponent, root, localFieldCount);
        this.btnDAccount = btnDAccount;
        this.saveIdLayout = saveIdLayout;
        this.corpIdInput = corpIdInput;
        this.headLogo = headLogo;
        this.inputLayout = inputLayout;
        this.corpLabel = corpLabel;
        this.corpLayout = corpLayout;
        this.loginButton = loginButton;
        this.loginButtonLayout = loginButtonLayout;
        this.loginRootLayout = loginRootLayout;
        this.saveIdCheckBox = saveIdCheckBox;
        this.serverLayout = serverLayout;
        this.searchId = searchId;
        this.userIdInput = userIdInput;
        this.userPwInput = userPwInput;
    }
}
