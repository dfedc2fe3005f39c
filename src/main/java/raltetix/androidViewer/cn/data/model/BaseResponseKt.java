/*
 * Converts a BaseResponse into a BaseResult, parsing the string result code to an int and copying
 * the detail code and message unchanged.
 */
package raltetix.androidViewer.cn.data.model;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.BaseResult;

public final class BaseResponseKt {
    @NotNull
    public static final BaseResult toBaseResult(@NotNull BaseResponse baseResponse) {
        Intrinsics.checkNotNullParameter(baseResponse, "<this>");
        BaseResult baseResult = new BaseResult(null, null, null);
        String resultCode = baseResponse.getResultCode();
        // A null code leaves the result code as constructed; a non-numeric code makes parseInt
        // throw NumberFormatException.
        if (resultCode != null) {
            baseResult.setResultCode(Integer.parseInt(resultCode));
        }
        baseResult.setDetailCode(baseResponse.getDetCode());
        baseResult.setResultMessage(baseResponse.getMessage());
        return baseResult;
    }
}
