/*
 * Shows license models as cards in a RecyclerView and reports taps on their buttons back to the
 * caller. ListAdapter, driven by LicenseDiffCallback, works out list changes. getItemViewType
 * picks a layout, onCreateViewHolder inflates it, and onBindViewHolder passes the row's item to
 * LicenseViewHolder.bind. bind styles the card from the enterprise flag and the license type,
 * fills in the status, payment type, PC count and dates, and then attaches click listeners. Every
 * tap calls the single callback given to the constructor, passing the row's current adapter
 * position, an event type (extend, add or history) and the license id.
 */
package app.core;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.domain.model.LicenseModel;

public final class LicenseAdapter extends ListAdapter<LicenseModel, LicenseAdapter.LicenseViewHolder> {

    /**
     * Shared with every view holder this adapter creates, so all rows report to the same handler.
     */
    @NonNull
    private final Function3<Integer, LicenseEventType, String, Unit> onItemClicked;

    /**
     * When false, every row uses the standby layout whatever its status.
     */
    private final boolean showActiveOnly;


    /**
     * The wildcard-typed callback is cast to the exact type so it can be stored and passed on. It
     * is only invoked with Integer, LicenseEventType and String arguments.
     */
    public LicenseAdapter(boolean showActiveOnly, @NonNull Function3<? super Integer, ? super LicenseEventType, ? super String, Unit> onItemClicked) {
        super(new LicenseDiffCallback());
        Intrinsics.checkNotNullParameter(onItemClicked, "onItemClicked");
        this.showActiveOnly = showActiveOnly;
        this.onItemClicked = (Function3<Integer, LicenseEventType, String, Unit>) onItemClicked;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, showActiveOnly true with an ACTIVE item gives VIEW_TYPE_ACTIVE (1). An
        // EXPIRED item, or any item when showActiveOnly is false, gives VIEW_TYPE_STANDBY (2).
        boolean isActive = showActiveOnly && getItem(position).getLicenseStatus() == LicenseStatus.ACTIVE;
        return isActive ? VIEW_TYPE_ACTIVE : VIEW_TYPE_STANDBY;
    }

    @Override
    public void onBindViewHolder(@NonNull LicenseAdapter.LicenseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        LicenseModel item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind(item);
    }

    @Override
    @NonNull
    public LicenseAdapter.LicenseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Any view type other than VIEW_TYPE_ACTIVE gets the standby-or-expired layout.
        // attachToRoot is false because RecyclerView attaches the view itself.
        if (viewType == VIEW_TYPE_ACTIVE) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_license_information_used, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cardview_license_information_standby_or_expired, parent, false);
        }
        Intrinsics.checkNotNullExpressionValue(view, "v");
        return new LicenseViewHolder(view, onItemClicked);
    }

    /**
     * Holds no members. The constructor that takes DefaultConstructorMarker just delegates to the
     * private one.
     */
    public final static class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }

    /**
     * Inner holder that binds one license card and keeps its own reference to the click callback.
     */
    public final class LicenseViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        private final Function3<Integer, LicenseEventType, String, Unit> onItemClicked;

        public LicenseViewHolder(@NonNull View itemView, @NonNull Function3<? super Integer, ? super LicenseEventType, ? super String, Unit> onItemClicked) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
            Intrinsics.checkNotNullParameter(onItemClicked, "onItemClicked");
            this.onItemClicked = (Function3<Integer, LicenseEventType, String, Unit>) onItemClicked;
        }

        private final void bindActions(LicenseModel item) {
            TextView btnExtend = itemView.findViewById(R.id.btn_license_extend);
            // The null checks let a layout without the extend or add button still bind. The
            // history button is looked up without a check, so both layouts must contain it.
            if (btnExtend != null) {
                // Listeners are replaced on every bind so they capture the current item. The
                // position is read only when the button is clicked, so it reflects any moves made
                // after binding.
                btnExtend.setOnClickListener(v -> onExtendClicked(this, item, v));
            }

            TextView btnAdd = itemView.findViewById(R.id.btn_license_add);
            if (btnAdd != null) {
                btnAdd.setOnClickListener(v -> onAddClicked(this, item, v));
            }

            TextView btnHistory = itemView.findViewById(R.id.btn_license_history);
            btnHistory.setOnClickListener(v -> onHistoryClicked(this, item, v));
        }

        private static final void onExtendClicked(LicenseAdapter.LicenseViewHolder this$0, LicenseModel $item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($item, "$item");
            // Reports EVENT_EXTEND. The add and history handlers below differ only in the event
            // type they send.
            this$0.onItemClicked.invoke(this$0.getAbsoluteAdapterPosition(), LicenseEventType.EVENT_EXTEND, $item.getId());
        }

        private static final void onAddClicked(LicenseAdapter.LicenseViewHolder this$0, LicenseModel $item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($item, "$item");
            this$0.onItemClicked.invoke(this$0.getAbsoluteAdapterPosition(), LicenseEventType.EVENT_ADD, $item.getId());
        }

        private static final void onHistoryClicked(LicenseAdapter.LicenseViewHolder this$0, LicenseModel $item, View it) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter($item, "$item");
            this$0.onItemClicked.invoke(this$0.getAbsoluteAdapterPosition(), LicenseEventType.EVENT_HISTORY, $item.getId());
        }

        private final void bindLicenseStyle(Context context, LicenseModel item) {
            // The enterprise flag picks, as a set, the label, the card and title borders, the
            // accent colour, the button text style and the button drawable.
            String label = context.getResources().getString(item.isEnterprise() ? R.string.cn_enterprise_string : R.string.cn_standard_string);
            Intrinsics.checkNotNullExpressionValue(label, "if (item.isEnterprise) c…tring.cn_standard_string)");

            int backgroundResId = item.isEnterprise() ? R.drawable.border_enterprise : R.drawable.border_standard;
            int topResId = item.isEnterprise() ? R.drawable.border_enterprise_top : R.drawable.border_standard_top;
            String color = item.isEnterprise() ? "#406FFA" : "#1D90E2";
            int textButtonResId = item.isEnterprise() ? R.style.PaymentButtonSmallEnterprise : R.style.PaymentButtonSmallStandard;
            int buttonResId = item.isEnterprise() ? R.drawable.payment_button_small_enterprise : R.drawable.payment_button_small_standard;
            Integer licenseType = item.getLicenseType();
            // License types 1 and 6 cannot be extended, added to or browsed
            boolean isDisabled = (licenseType != null && licenseType.intValue() == 1) || (licenseType != null && licenseType.intValue() == 6);

            // main_cardview and cardview_title are used without checks, so both layouts must
            // contain them.
            itemView.findViewById(R.id.main_cardview).setBackgroundResource(backgroundResId);
            itemView.findViewById(R.id.cardview_title).setBackgroundResource(topResId);

            TextView licenseLabel = itemView.findViewById(R.id.license_label);
            licenseLabel.setTextColor(Color.parseColor(color));
            licenseLabel.setText(label);
            TextView licenseStatus = itemView.findViewById(R.id.license_status);
            // The status views are null-checked, while the payment type, PC count and date labels
            // below are expected in both layouts.
            if (licenseStatus != null) {
                licenseStatus.setTextColor(Color.parseColor(color));
            }
            TextView licenseStatusValue = itemView.findViewById(R.id.license_status_value);
            if (licenseStatusValue != null) {
                // STAND_BY uses one status colour and every other status uses the other.
                licenseStatusValue.setTextColor(Color.parseColor(item.getLicenseStatus() == LicenseStatus.STAND_BY ? "#272727" : "#FF0000"));
            }
            ((TextView) itemView.findViewById(R.id.payment_type)).setTextColor(Color.parseColor(color));
            ((TextView) itemView.findViewById(R.id.pc_count)).setTextColor(Color.parseColor(color));
            ((TextView) itemView.findViewById(R.id.start_date)).setTextColor(Color.parseColor(color));
            ((TextView) itemView.findViewById(R.id.end_date)).setTextColor(Color.parseColor(color));

            TextView btnExtend = itemView.findViewById(R.id.btn_license_extend);
            if (btnExtend != null) {
                // Both branches set the background and the text appearance, so a recycled card
                // that was shown disabled before gets the normal style back.
                btnExtend.setEnabled(!isDisabled);
                if (isDisabled) {
                    btnExtend.setBackgroundResource(R.drawable.payment_button_disabled);
                    btnExtend.setTextAppearance(R.style.PaymentButtonDisabled);
                } else {
                    btnExtend.setBackgroundResource(buttonResId);
                    btnExtend.setTextAppearance(textButtonResId);
                }
            }

            TextView btnAdd = itemView.findViewById(R.id.btn_license_add);
            if (btnAdd != null) {
                btnAdd.setEnabled(!isDisabled);
                if (isDisabled) {
                    btnAdd.setBackgroundResource(R.drawable.payment_button_disabled);
                    btnAdd.setTextAppearance(R.style.PaymentButtonDisabled);
                } else {
                    btnAdd.setBackgroundResource(buttonResId);
                    btnAdd.setTextAppearance(textButtonResId);
                }
            }

            TextView btnHistory = itemView.findViewById(R.id.btn_license_history);
            // Only the disabled case changes the history button. For other license types it keeps
            // whatever enabled state and style it already has.
            if (isDisabled) {
                btnHistory.setEnabled(false);
                btnHistory.setBackgroundResource(R.drawable.payment_button_disabled);
                btnHistory.setTextAppearance(R.style.PaymentButtonDisabled);
            }
        }

        /**
         * Fills the text fields: the status string from the license status, the payment type from
         * the license type, then the PC count and the dates.
         */
        private final void bindLicenseDetails(Context context, LicenseModel item) {
            String paymentType;
            TextView licenseStatusValue = itemView.findViewById(R.id.license_status_value);
            if (licenseStatusValue != null) {
                Resources statusResources = itemView.getContext().getResources();
                int value;
                LicenseStatus licenseStatus = item.getLicenseStatus();
                // Each of the four statuses maps to one string resource, and any other value
                // throws NoWhenBranchMatchedException.
                switch (licenseStatus) {
                    case ACTIVE:
                        value = R.string.text_enable;
                        break;
                    case STAND_BY:
                        value = R.string.text_license_standby;
                        break;
                    case EXPIRED:
                        value = R.string.text_expired;
                        break;
                    case CANCELED:
                        value = R.string.rv_cancel;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                String status = statusResources.getString(value);
                Intrinsics.checkNotNullExpressionValue(status, "itemView.context.resourc\u2026cancel\n                })");
                licenseStatusValue.setText(status);
            }

            TextView paymentTypeValue = itemView.findViewById(R.id.payment_type_value);
            Resources resources = context.getResources();
            Integer licenseType = item.getLicenseType();

            // Tests the license type in the order 1, 2, 3, 9, 6 and falls back to R.string.etc for
            // null or any other value. For example, 9 fails the first three checks and yields
            // R.string.text_paid_add, while 6 yields R.string.text_free.
            if (licenseType == null || licenseType.intValue() != 1) {
                if (licenseType == null || licenseType.intValue() != 2) {
                    if (licenseType == null || licenseType.intValue() != 3) {
                        if (licenseType == null || licenseType.intValue() != 9) {
                            if (licenseType == null || licenseType.intValue() != 6) {
                                paymentType = resources.getString(R.string.etc);
                            } else paymentType = resources.getString(R.string.text_free);
                        } else paymentType = resources.getString(R.string.text_paid_add);
                    } else paymentType = resources.getString(R.string.paid_renewal);
                } else paymentType = resources.getString(R.string.text_paid_new);
            } else paymentType = resources.getString(R.string.text_demo);

            // Further down, the PC count goes through String.valueOf because TextView.setText with
            // a bare int would treat it as a string resource id.
            paymentTypeValue.setText(paymentType);
            ((TextView) itemView.findViewById(R.id.pc_count_value)).setText(String.valueOf(item.getPcCount()));
            ((TextView) itemView.findViewById(R.id.start_date_value)).setText(item.getStartDate());
            ((TextView) itemView.findViewById(R.id.end_date_value)).setText(item.getEndDate());
        }

        /**
         * Applies the style, then the text, then the click listeners for this item, reading
         * itemView's context for the first two steps.
         */
        public final void bind(@NonNull LicenseModel item) {
            Intrinsics.checkNotNullParameter(item, "item");
            Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");
            bindLicenseStyle(context, item);

            Context context2 = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context2, "itemView.context");
            bindLicenseDetails(context2, item);

            bindActions(item);
        }
    }

    public static final class LicenseDiffCallback extends DiffUtil.ItemCallback<LicenseModel> {
        /**
         * Two models that count as the same item are redrawn only when equals reports a
         * difference.
         */
        @Override
        public boolean areContentsTheSame(@NonNull LicenseModel oldItem, @NonNull LicenseModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            return Intrinsics.areEqual(oldItem, newItem);
        }

        /**
         * Identity is the id plus the start date. So the same id with a new start date counts as a
         * different item, which gives a removal and an insertion rather than an in-place change.
         */
        @Override
        public boolean areItemsTheSame(@NonNull LicenseModel oldItem, @NonNull LicenseModel newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");

            return Intrinsics.areEqual(oldItem.getId(), newItem.getId())
                    && Intrinsics.areEqual(oldItem.getStartDate(), newItem.getStartDate());
        }
    }

    @NonNull
    public static final Companion Companion = new Companion(null);

    /**
     * View type values returned by getItemViewType and compared in onCreateViewHolder.
     */
    public static final int VIEW_TYPE_ACTIVE = 1;

    public static final int VIEW_TYPE_STANDBY = 2;
}
