/*
 * Finds the upgrade screen's views once in the constructor and keeps them as final fields; setVm
 * then ties the terms checkbox to the view model. Data flows one way: each check change is written
 * into the view model's agreement state, and nothing here copies that state back onto the box.
 */
package app.core;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.ui.payment.upgradepayment.UpgradePaymentViewModel;

/** Binding of activity_upgrade_payment: the licence list, the payment card, the terms checkbox and text and the pay button. */
public class ActivityUpgradePaymentBinding extends ViewsBinding {
    public final ConstraintLayout upgradePaymentLayout;
    public final RecyclerView upgradeLicenseList;
    public final CardView paymentCard;
    public final CheckBox agreeCheckBox;
    public final TextView agreePaymentsText;
    public final View btnPayment;
    protected UpgradePaymentViewModel vm;

    public ActivityUpgradePaymentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        // The root itself must be a ConstraintLayout, otherwise this cast throws
        // ClassCastException while the binding is built.
        upgradePaymentLayout = (ConstraintLayout) root;
        upgradeLicenseList = root.findViewById(R.id.upgrade_license_list);
        paymentCard = root.findViewById(R.id.payment_card);
        agreeCheckBox = root.findViewById(R.id.cb_upgrade_agree);
        agreePaymentsText = root.findViewById(R.id.agree_payments_text);
        btnPayment = root.findViewById(R.id.btn_payment);
    }

    /**
     * Each call replaces the checkbox listener, so only the latest view model hears changes.
     */
    public void setVm(UpgradePaymentViewModel vm) {
        this.vm = vm;
        // the terms checkbox is the view model's agreement, as on the payment screen
        agreeCheckBox.setOnCheckedChangeListener((button, checked) -> vm.getAgreeCheckedState().setValue(checked));
    }

    public UpgradePaymentViewModel getVm() {
        return vm;
    }
}
