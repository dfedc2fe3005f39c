package raltetix.androidViewer.cn.data.model.response;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.LoginResult;

@Metadata(d1 = "\0\f\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\u001a\n\u0010\0\u001a\u00020\u0001*\u00020\u0002\u00a8\u0006\u0003", d2 = {"toLoginResult",
        "Lrsupport/androidViewer/cn/domain/model/LoginResult;",
        "Lrsupport/androidViewer/cn/data/model/response/LoginCheckResponse;", "app_chinaRelease"}, k = 2, mv = {1, 8, 0}, xi = 48)
public final class LoginCheckResponseKt {
    @NotNull
    public static final LoginResult toLoginResult(@NotNull LoginCheckResponse loginCheckResponse) {
        Intrinsics.checkNotNullParameter(loginCheckResponse, "<this>");
        LoginResult loginResult = new LoginResult(loginCheckResponse.getBizId(), loginCheckResponse.getWebId());
        String resultCode = loginCheckResponse.getResultCode();
        if (resultCode != null) {
            loginResult.setResultCode(Integer.parseInt(resultCode));
        }
        loginResult.setDetailCode(loginCheckResponse.getDetCode());
        loginResult.setResultMessage(loginCheckResponse.getMessage());
        return loginResult;
    }
}
