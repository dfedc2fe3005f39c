/*
 * Collects static, non-null string constants. These are the WeChat app id, the WeChat API base
 * address, and the key names used for license, payment, receipt status, change flag, version
 * change type and log values.
 */
package app.core;

import androidx.annotation.NonNull;

public final class ApiConstants {

    /**
     * 微信 APPID
     */
    @NonNull
    public final static String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * 微信 API 地址
     */
    @NonNull
    public final static String WECHAT_API_BASE_URL = "https://api.weixin.qq.com";

    /**
     * The key strings below are only names. A value stored under one of them can be found again
     * only with the identical string.
     */
    @NonNull
    public final static String LICENSE_ID_KEY = "licenseId";

    @NonNull
    public final static String LICENSE_TYPE_KEY = "licenseType";

    @NonNull
    public final static String PAYMENT_ID_KEY = "paymentId";

    @NonNull
    public final static String PAYMENT_TYPE_KEY = "paymentType";

    @NonNull
    public final static String RECEIPT_STATUS_KEY = "receiptStatus";

    @NonNull
    public final static String CHANGED_KEY = "changed";

    @NonNull
    public final static String VERSION_CHANGE_TYPE_KEY = "versionChangeType";

    @NonNull
    public final static String LOG_KEY = "logKey";
}
