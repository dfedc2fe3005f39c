/*
 * Finds the four row views once in the constructor, then fills them from the item and isSelected
 * variables. Each setter marks the binding dirty and asks for a rebind; executeBindings later
 * copies the values into the views and clears the flag.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import raltetix.androidViewer.agent.SelectApproverActivity.Approver;
import raltetix.androidViewer.cn.R;

/** Binding of approval_search_item: an approver's name, department and e-mail, checked when selected. */
public abstract class ApproverItemBinding extends ViewsBinding {
    public final TextView nameText;
    public final TextView departmentText;
    public final TextView emailText;
    public final View checkIcon;
    protected Approver item;
    protected boolean isSelected;
    /**
     * Starts true so the first executeBindings fills the views even if no setter ran.
     */
    private boolean dirty = true;

    protected ApproverItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        nameText = root.findViewById(R.id.txt_approver_name);
        departmentText = root.findViewById(R.id.txt_approver_depart);
        emailText = root.findViewById(R.id.txt_approver_email);
        checkIcon = root.findViewById(R.id.img_approver_check);
    }

    public static ApproverItemBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, R.layout.approval_search_item, root, attachToRoot, null);
    }

    public void setItem(Approver item) {
        this.item = item;
        invalidateAll();
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Routes the two variable ids this row knows; any other id returns false to tell the
        // caller the value was not taken.
        if (variableId == 6) {
            setItem((Approver) value);
        } else if (variableId == 5) {
            setIsSelected((Boolean) value);
        } else {
            return false;
        }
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
    protected void executeBindings() {
        dirty = false;
        // A null item clears all three texts instead of leaving the last row's values.
        nameText.setText(item == null ? null : item.getName());
        departmentText.setText(item == null ? null : item.getDepartment());
        emailText.setText(item == null ? null : item.getEmail());
        // INVISIBLE rather than GONE keeps the icon's space, so rows keep the same layout whether
        // checked or not.
        checkIcon.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
    }
}
