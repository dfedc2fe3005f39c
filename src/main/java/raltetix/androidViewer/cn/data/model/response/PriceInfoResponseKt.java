/*
 * Copies six fields of a PriceInfoResponse, namely payment provider, user id, username, timezone,
 * product type and branch price, into a new PriceInfoModel with no conversion or validation.
 */
package raltetix.androidViewer.cn.data.model.response;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.PriceInfoModel;

public final class PriceInfoResponseKt {
    @NotNull
    public static final PriceInfoModel toPriceInfoModel(@NotNull PriceInfoResponse priceInfoResponse) {
        Intrinsics.checkNotNullParameter(priceInfoResponse, "<this>");
        return new PriceInfoModel(priceInfoResponse.getPaymentProvider(), priceInfoResponse.getUserId(), priceInfoResponse.getUsername(), priceInfoResponse.getTimezone(), priceInfoResponse.getProductType(), priceInfoResponse.getBranchPrice());
    }
}
