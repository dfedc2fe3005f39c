/*
 * Builds a LoginResult from a login check response, passing the biz and web ids to the constructor
 * and then setting the parsed result code, the detail code and the message.
 */
package raltetix.androidViewer.cn.data.model.response;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

import raltetix.androidViewer.cn.domain.model.LoginResult;

public final class LoginCheckResponseKt {
    @NotNull
    public static final LoginResult toLoginResult(@NotNull LoginCheckResponse loginCheckResponse) {
        Intrinsics.checkNotNullParameter(loginCheckResponse, "<this>");
        LoginResult loginResult = new LoginResult(loginCheckResponse.getBizId(), loginCheckResponse.getWebId());
        String resultCode = loginCheckResponse.getResultCode();
        // Skipped when the code is null; a non-numeric code makes parseInt throw.
        if (resultCode != null) {
            loginResult.setResultCode(Integer.parseInt(resultCode));
        }
        loginResult.setDetailCode(loginCheckResponse.getDetCode());
        loginResult.setResultMessage(loginCheckResponse.getMessage());
        return loginResult;
    }
}
