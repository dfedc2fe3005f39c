/*
 * Converts one PaymentDetail into a PaymentHistoryModel with fields ready for display: a presence
 * flag for the payment system key, the payed time formatted in the detail's timezone, a price
 * string joining unit and amount, and a receipt status parsed from its string name.
 */
package raltetix.androidViewer.cn.data.model.response;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import app.core.PaymentReceiptStatus;
import app.core.TimeFormatter;

import raltetix.androidViewer.cn.domain.model.PaymentHistoryModel;

public final class PaymentListResponseKt {
    @NotNull
    public static final PaymentHistoryModel toPaymentHistoryModel(@NotNull PaymentDetail paymentDetail) {
        Intrinsics.checkNotNullParameter(paymentDetail, "<this>");
        String id = paymentDetail.getId();
        CharSequence paymentSystemKey = paymentDetail.getPaymentSystemKey();
        // True only for a key that is non-null and non-empty; an empty string counts as absent.
        boolean hasPaymentSystemKey = !(paymentSystemKey == null || paymentSystemKey.length() == 0);
        String payedTime = TimeFormatter.INSTANCE.formatTime(paymentDetail.getPayedTime(), paymentDetail.getTimezone());
        // Unlike the status fields, the payment type string must be numeric; null or text such as
        // "x" makes parseInt throw NumberFormatException.
        int paymentType = Integer.parseInt(paymentDetail.getPaymentType());
        int agentCount = paymentDetail.getAgentCount();
        int period = paymentDetail.getPeriod();
        String paymentGateway = paymentDetail.getPaymentGateway();
        // For example, unit "USD" and price 10 give "USD 10"; string concatenation renders a null
        // part as the text null.
        String price = paymentDetail.getUnit() + " " + paymentDetail.getPrice();
        boolean productTypeIsE = Intrinsics.areEqual(paymentDetail.getProductType(), "E");
        String paymentReceiptStatus = paymentDetail.getPaymentReceiptStatus();
        // Missing or unknown receipt states fall back to PRE_RECEIPT_REQUEST.
        PaymentReceiptStatus receiptStatus;
        if (paymentReceiptStatus != null) {
            // Matching is exact and case-sensitive, so "issuance_pending" falls to the default
            // branch.
            switch (paymentReceiptStatus) {
                case "ISSUANCE_PENDING":
                    receiptStatus = PaymentReceiptStatus.ISSUANCE_PENDING;
                    break;
                case "APPLY_PENDING":
                    receiptStatus = PaymentReceiptStatus.APPLY_PENDING;
                    break;
                case "ISSUANCE_COMPLETED":
                    receiptStatus = PaymentReceiptStatus.ISSUANCE_COMPLETED;
                    break;
                case "APPLY_REJECTED":
                    receiptStatus = PaymentReceiptStatus.APPLY_REJECTED;
                    break;
                default:
                    receiptStatus = PaymentReceiptStatus.PRE_RECEIPT_REQUEST;
                    break;
            }
        } else {
            receiptStatus = PaymentReceiptStatus.PRE_RECEIPT_REQUEST;
        }
        return new PaymentHistoryModel(id, hasPaymentSystemKey, payedTime, paymentType, agentCount, period, paymentGateway, price,
                productTypeIsE, receiptStatus);
    }
}
