/*
 * Shows license upgrade cards in a RecyclerView, styling each as an enterprise card and filling it
 * from a LicenseItem. ListAdapter diffs each submitted list with LicenseItemDiff: items with equal
 * purchase dates count as the same item, and full equality decides whether a card is rebound.
 * onCreateViewHolder inflates the card layout. onBindViewHolder passes the item at the position to
 * the holder's bind, which applies the enterprise styling first and the details second.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.R;
import raltetix.androidViewer.cn.data.SavedPaymentInfo;

/**
 * 라이선스 업그레이드 카드 목록을 표시하는 RecyclerView Adapter
 */
public final class LicenseUpgradeAdapter extends ListAdapter<LicenseItem, LicenseUpgradeAdapter.LicenseViewHolder> {

    /** 리스트 항목 비교용 DiffUtil Callback */
    public static final class LicenseItemDiff extends DiffUtil.ItemCallback<LicenseItem> {
        // 항목 전체 비교
        @Override
        public boolean areContentsTheSame(@NotNull LicenseItem oldItem, @NotNull LicenseItem newItem) {
            // checkNotNullParameter throws as soon as a null argument arrives.
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // areEqual is a null-safe equals, so the result depends on LicenseItem.equals.
            return Intrinsics.areEqual(oldItem, newItem);
        }

        // 구매일자 비교
        @Override
        public boolean areItemsTheSame(@NotNull LicenseItem oldItem, @NotNull LicenseItem newItem) {
            Intrinsics.checkNotNullParameter(oldItem, "oldItem");
            Intrinsics.checkNotNullParameter(newItem, "newItem");
            // Items that share a purchase date are matched as one entry. DiffUtil then calls
            // areContentsTheSame on them instead of reporting a removal and an insertion.
            return Intrinsics.areEqual(oldItem.getPurchaseDate(), newItem.getPurchaseDate());
        }
    }

    public LicenseUpgradeAdapter() {
        super(new LicenseItemDiff());
    }

    @NotNull
    @Override
    public LicenseViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Passing attachToRoot false lets RecyclerView attach the view itself while the parent
        // still supplies the layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(
                        R.layout.cardview_license_upgrade,
                        parent, false
                );
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new LicenseViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NotNull LicenseViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        // getItem reads from the list most recently applied by submitList.
        final LicenseItem item = getItem(position);
        Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
        holder.bind(item);
    }

    /**
     * ViewHolder: 각 라이선스 아이템의 UI 바인딩 및 데이터 표시
     */
    public final class LicenseViewHolder extends RecyclerView.ViewHolder {
        
        public LicenseViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        /**
         * 엔터프라이즈 카드 스타일 바인딩
         */
        private void bindEnterpriseCard(Context context) {
            String enterpriseText = context.getResources().getString(R.string.cn_enterprise_string);
            Intrinsics.checkNotNullExpressionValue(enterpriseText, "context.resources.getStr\u2026ing.cn_enterprise_string)");

            // 메인 카드뷰 배경
            View mainCardView = itemView.findViewById(R.id.main_cardview);
            // The styling applies to every card, regardless of the item's contents.
            mainCardView.setBackgroundResource(R.drawable.border_enterprise);

            // 타이틀 영역
            View cardviewTitle = itemView.findViewById(R.id.cardview_title);
            cardviewTitle.setBackgroundResource(R.drawable.border_enterprise_top);

            // 구매일자 텍스트 - 엔터프라이즈 텍스트와 색상 적용
            TextView purchaseDateView = (TextView) itemView.findViewById(R.id.title_purchase_date);
            // Only this color survives binding, because bindLicenseDetails later replaces this
            // view's text with the purchase date.
            purchaseDateView.setTextColor(Color.parseColor("#406FFA"));
            purchaseDateView.setText(enterpriseText);
        }

        /**
         * 라이선스 상세 정보 바인딩
         */
        private void bindLicenseDetails(Context context, LicenseItem item) {
            // The currency unit is read from the global SavedPaymentInfo on every bind, so a
            // change there appears on the next rebind.
            String currencyUnit = SavedPaymentInfo.INSTANCE.getPriceInfo().getBranchPrice().getCurrencyUnit();

            // 구매일자
            TextView purchaseDateView = (TextView) itemView.findViewById(R.id.title_purchase_date);
            purchaseDateView.setText(item.getPurchaseDate());

            // PC 개수
            TextView pcCountView = (TextView) itemView.findViewById(R.id.pc_count_value);
            pcCountView.setText(item.getPcCount());

            // 일일 비용
            TextView costPerDayView = (TextView) itemView.findViewById(R.id.cost_per_day_value);
            // The unit is prepended with no separator. For example, unit "$" and cost "3" give
            // "$3".
            costPerDayView.setText(currencyUnit + item.getCostPerDay());

            // 남은 일수
            TextView remainingDaysView = (TextView) itemView.findViewById(R.id.remaining_days_value);
            String daysString = context.getString(R.string.text_how_remaining_days);
            Intrinsics.checkNotNullExpressionValue(daysString, "context.getString(R.stri\u2026.text_how_remaining_days)");
            // No separator is added between the day count and the localized suffix, so any spacing
            // has to come from the string resource.
            remainingDaysView.setText(item.getRemainingDays() + daysString);

            // 결제 금액
            TextView paymentAmountView = (TextView) itemView.findViewById(R.id.payment_amount_value);
            paymentAmountView.setText(currencyUnit + item.getPaymentAmount());
        }

        /**
         * 아이템 바인딩 시작점
         */
        public void bind(@NotNull LicenseItem item) {
            Intrinsics.checkNotNullParameter(item, "item");
            final Context context = itemView.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "itemView.context");

            // The order matters: bindLicenseDetails runs second and overwrites the enterprise text
            // in title_purchase_date, leaving only its color.
            bindEnterpriseCard(context);
            // This is the same context fetched above, read from itemView again.
            bindLicenseDetails(itemView.getContext(), item);
        }
    }
}
