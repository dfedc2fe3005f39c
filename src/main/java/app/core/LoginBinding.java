/*
 * Binds a MainViewModel's isShowCorpId() ObservableBoolean to two radio buttons in a password
 * login layout. Three things each set a bit in mDirtyFlags and request a rebind: setting the view
 * model, a change of that boolean, or a call to invalidateAll. executeBindings later takes and
 * clears those bits under the object lock, then writes both checked states. The constructor maps
 * the inflated views into a ten-slot array, hands them to the superclass and forces a first full
 * bind.
 */
package app.core;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.cn.ui.login.MainViewModel;
import raltetix.androidViewer.widget.BasicCheckBox;

public class LoginBinding extends FragmentTabPasswordLoginBinding {
   @Nullable
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds;
   /**
    * The dirty bits are 1 for a change of the observed flag, 2 for a replaced view model and 4 for
    * full invalidation. Starting at -1 marks everything dirty until the constructor's
    * invalidateAll sets the value to 4.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   private final LinearLayout mRootLayout;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.password_product, 3);
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.password_corp_id, 4);
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.password_login_phone_id, 5);
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.password_login_password, 6);
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.password_login_checkbox_saveID, 7);
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.password_login_saveCheckbox, 8);
      sViewsWithIds.put(raltetix.androidViewer.cn.R.id.privacy_policy_checkbox, 9);
   }

   public LoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      this(
            bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds)
      );
   }

   /**
    * Only fieldId 0 sets bit 1 and returns true to request a rebind; any other field id is
    * ignored.
    */
   private boolean onSaveFlagChanged(ObservableBoolean flag, int fieldId) {
      if (fieldId == 0) {
         synchronized(this) {
            this.mDirtyFlags |= 1L;
            return true;
         }
      } else {
         return false;
      }
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         if (this.mDirtyFlags == 0L) {
            return false;
         }
      }

      return true;
   }

   @Override
   public boolean setVariable(int variableId, @Nullable Object variable) {
      boolean handled;
      // 19 is the id that setViewModel notifies. Any other id reports not handled, and the object
      // is not stored.
      if (19 == variableId) {
         this.setViewModel((MainViewModel)variable);
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   @Override
   public void invalidateAll() {
      synchronized(this) {
         // This is an assignment rather than an OR, so earlier bits are replaced by bit 4, which
         // still falls inside executeBindings' mask of 7.
         this.mDirtyFlags = 4L;
      }

      requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      if (localFieldId != 0) {
         return false;
      } else {
         return this.onSaveFlagChanged((ObservableBoolean)object, fieldId);
      }
   }

   @Override
   public void setViewModel(@Nullable MainViewModel viewModel) {
      // The field is stored before bit 2 is set, so any bind that sees the bit also sees the new
      // model.
      this.viewModel = viewModel;
      synchronized(this) {
         this.mDirtyFlags |= 2L;
      }

      this.notifyPropertyChanged(19);
      super.requestRebind();
   }

   // Checks one radio button when the view model's flag is set and the other when it is not.
   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The flags are read and cleared under the lock, so changes arriving mid-bind set fresh
         // bits for the next pass instead of being lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      MainViewModel viewModel = this.viewModel;
      // Bits 1, 2 and 4 all need the same full recompute, so they are tested together.
      long changed = dirtyFlags & 7L;
      boolean flagValue = false;
      boolean inverseFlagValue;
      if (changed != 0L) {
         ObservableBoolean flag;
         if (viewModel != null) {
            flag = viewModel.isShowCorpId();
         } else {
            flag = null;
         }

         // Re-registers local field 0 on the current boolean so its later changes reach
         // onFieldChange. With no model, the registration is cleared.
         this.updateRegistration(0, flag);
         // With no model or no flag, the value stays false, which leaves secondRadioButton
         // unchecked and radioButtonOne checked. Example: a flag holding true gives the opposite.
         if (flag != null) {
            flagValue = flag.get();
         }

         inverseFlagValue = !flagValue;
      } else {
         inverseFlagValue = false;
      }

      if (changed != 0L) {
         CompoundButtonBindingAdapter.setChecked(this.secondRadioButton, flagValue);
         CompoundButtonBindingAdapter.setChecked(this.radioButtonOne, inverseFlagValue);
      }
   }

   private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // Passes the mapped slots to the superclass in its parameter order; the 1 is the count of
      // observable local fields, matching the single registration id 0.
      super(bindingComponent, root, 1, (EditText)bindings[4], (AppCompatRadioButton)bindings[2], (LinearLayout)bindings[7], (EditText)bindings[6],
            (EditText)bindings[5], (BasicCheckBox)bindings[8], (RadioGroup)bindings[3], (AppCompatRadioButton)bindings[1],
            (BasicCheckBox)bindings[9]);
      this.mRootLayout = (LinearLayout)bindings[0];
      this.mRootLayout.setTag(null);
      this.secondRadioButton.setTag(null);
      this.radioButtonOne.setTag(null);
      this.setRootTag(root);
      // Sets bit 4 and requests a bind, so the initial checked states are written even before a
      // view model is assigned.
      this.invalidateAll();
   }
}
