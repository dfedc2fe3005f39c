/*
 * Defines web view result codes as three-digit string constants, with 100 for success; the private
 * constructor leaves INSTANCE as the only instance.
 */
package raltetix.androidViewer.cn.data.model.response;

import org.jetbrains.annotations.NotNull;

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
