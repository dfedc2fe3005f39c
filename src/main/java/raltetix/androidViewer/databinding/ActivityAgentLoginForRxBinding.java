/*
 * Keeps the agent login fields and the view model's two LiveData strings in step in both
 * directions. Text watchers set in the constructor push each edit into accessId or accessPw.
 * executeBindings registers those LiveData as observed fields and writes their values back into
 * the EditTexts. A LiveData change reaches onFieldChange, which marks the binding dirty and asks
 * for a rebind, and setViewModel does the same through invalidateAll.
 */
package raltetix.androidViewer.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.core.CredentialStore;
import app.core.RXAgentLoginViewModel;
import raltetix.androidViewer.cn.R;

/**
 * Binding of activity_agent_login_for_rx: the agent's access id and password fields, bound both
 * ways to the view model's accessId and accessPw.
 */
public abstract class ActivityAgentLoginForRxBinding extends ViewDataBinding {
    public final EditText accessIdInput;
    public final EditText accessPwInput;
    protected CredentialStore.SavedCredential accessInfo;
    protected RXAgentLoginViewModel viewModel;
    /**
     * Starts true so the first pending pass binds the initial values.
     */
    private boolean dirty = true;

    protected ActivityAgentLoginForRxBinding(DataBindingComponent bindingComponent, View root) {
        // The 2 is the count of observed fields, matching slots 0 and 1 used in executeBindings.
        super(bindingComponent, root, 2);
        accessIdInput = root.findViewById(R.id.access_id);
        accessPwInput = root.findViewById(R.id.access_pw);
        setRootTag(root);
        // Runs after each change to the id field; before a view model is set, the edit is not
        // stored anywhere.
        TextViewBindingAdapter.setTextWatcher(accessIdInput, null, null, null, () -> {
            if (viewModel != null) {
                viewModel.getAccessId().setValue(TextViewBindingAdapter.getTextString(accessIdInput));
            }
        });
        TextViewBindingAdapter.setTextWatcher(accessPwInput, null, null, null, () -> {
            if (viewModel != null) {
                viewModel.getAccessPw().setValue(TextViewBindingAdapter.getTextString(accessPwInput));
            }
        });
    }

    public CredentialStore.SavedCredential getAccessInfo() {
        return accessInfo;
    }

    /**
     * Only stores the value; unlike setViewModel it requests no rebind, and executeBindings never
     * reads it.
     */
    public void setAccessInfo(CredentialStore.SavedCredential accessInfo) {
        this.accessInfo = accessInfo;
    }

    public RXAgentLoginViewModel getViewModel() {
        return viewModel;
    }

    /**
     * invalidateAll makes the next pass read the new view model's LiveData.
     */
    public void setViewModel(RXAgentLoginViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Only the view model variable is accepted; any other id returns false, so the caller
        // knows this binding has no such variable.
        if (variableId != 19) {
            return false;
        }
        setViewModel((RXAgentLoginViewModel) value);
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        return true;
    }

    @Override
    protected void executeBindings() {
        // Cleared before binding, so a change that arrives during this pass marks it dirty again.
        dirty = false;
        MutableLiveData<String> id = viewModel == null ? null : viewModel.getAccessId();
        MutableLiveData<String> pw = viewModel == null ? null : viewModel.getAccessPw();
        // Passing null when there is no view model drops the observers of a previous one.
        updateLiveDataRegistration(0, id);
        updateLiveDataRegistration(1, pw);
        // TextViewBindingAdapter.setText leaves the field alone when the text is equal, so a value
        // that came from the watcher does not loop back or reset the cursor.
        TextViewBindingAdapter.setText(accessIdInput, id == null ? null : id.getValue());
        TextViewBindingAdapter.setText(accessPwInput, pw == null ? null : pw.getValue());
    }
}
