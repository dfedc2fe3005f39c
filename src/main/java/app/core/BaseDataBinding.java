/*
 * Holds final references to the e-mail code screen's views, plus a bindable EmailViewModel that a
 * subclass stores through setViewModel.
 */
package app.core;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;

/** Binding of activity_email_auth: the e-mail code field with its clear icon and submit button. */
public abstract class BaseDataBinding extends ViewDataBinding {
    public final MaterialButton submitButton;
    public final ImageView clearIcon;
    public final EditText emailField;
    public final TextView checkEmailMessage;
    public final TextView emailDesc;
    /**
     * No getter is declared, so only this class and its subclasses read the field. The constructor
     * leaves it null.
     */
    @Bindable
    protected EmailViewModel viewModel;

    /**
     * The first three arguments go to the superclass; the rest fill the view fields in order.
     */
    protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount, MaterialButton submitButton,
            ImageView clearIcon, EditText emailField, TextView checkEmailMessage, TextView emailDesc) {
        super(bindingComponent, root, localFieldCount);
        this.submitButton = submitButton;
        this.clearIcon = clearIcon;
        this.emailField = emailField;
        this.checkEmailMessage = checkEmailMessage;
        this.emailDesc = emailDesc;
    }

    public abstract void setViewModel(EmailViewModel viewModel);
}
