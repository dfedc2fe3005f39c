package raltetix.androidViewer.cn.data.model;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.BaseResult;

@Metadata(d1 = "\0\f\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0003", d2 = {"toBaseResult",
        "Lrsupport/androidViewer/cn/domain/model/BaseResult;", "Lrsupport/androidViewer/cn/data/model/BaseResponse;",
        "app_chinaRelease"}, k = 2, mv = {1, 8, 0}, xi = 48)
public final class BaseResponseKt {
    @NotNull
    public static final BaseResult toBaseResult(@NotNull BaseResponse baseResponse) {
        Intrinsics.checkNotNullParameter(baseResponse, "<this>");
        BaseResult baseResult = new BaseResult(null, null, null, 7, null);
        String resultCode = baseResponse.getResultCode();
        if (resultCode != null) {
            baseResult.setResultCode(Integer.parseInt(resultCode));
        }
        baseResult.setDetailCode(baseResponse.getDetCode());
        baseResult.setResultMessage(baseResponse.getMessage());
        return baseResult;
    }
}
