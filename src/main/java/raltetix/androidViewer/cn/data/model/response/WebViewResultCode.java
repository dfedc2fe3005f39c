package raltetix.androidViewer.cn.data.model.response;

import kotlin.Metadata;
import org.jetbrains.annotations.NotNull;

@Metadata(d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\t", d2 = {"Lrsupport/androidViewer/cn/data/model/response/WebViewResultCode;",
        "", "()V", "ETC_ERROR", "", "INVALID_PARAMETER", "INVALID_TOKEN", "SUCCESS", "TOKEN_EXPIRED",
        "app_chinaRelease"}, k = 1, mv = {1, 8, 0}, xi = 48)
public final class WebViewResultCode {

    @NotNull
    public static final String ETC_ERROR = "999";

    @NotNull
    public static final String INVALID_PARAMETER = "111";

    @NotNull
    public static final String INVALID_TOKEN = "703";

    @NotNull
    public static final String SUCCESS = "100";

    @NotNull
    public static final String TOKEN_EXPIRED = "881";

    @NotNull
    public static final WebViewResultCode INSTANCE = new WebViewResultCode();

    private WebViewResultCode() {
    }
}
