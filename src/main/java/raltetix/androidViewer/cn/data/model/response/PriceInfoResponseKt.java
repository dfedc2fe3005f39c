package raltetix.androidViewer.cn.data.model.response;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.PriceInfoModel;

@Metadata(d1 = "\0\f\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0003", d2 = {"toPriceInfoModel",
        "Lrsupport/androidViewer/cn/domain/model/PriceInfoModel;",
        "Lrsupport/androidViewer/cn/data/model/response/PriceInfoResponse;", "app_chinaRelease"}, k = 2, mv = {1, 8, 0}, xi = 48)
public final class PriceInfoResponseKt {
    @NotNull
    public static final PriceInfoModel toPriceInfoModel(@NotNull PriceInfoResponse priceInfoResponse) {
        Intrinsics.checkNotNullParameter(priceInfoResponse, "<this>");
        return new PriceInfoModel(priceInfoResponse.getPaymentProvider(), priceInfoResponse.getUserId(), priceInfoResponse.getUsername(), priceInfoResponse.getTimezone(), priceInfoResponse.getProductType(), priceInfoResponse.getBranchPrice());
    }
}
